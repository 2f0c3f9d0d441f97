/*
 * Gets a photo from the camera or the gallery and shows it in an ImageView that the caller
 * registered statically beforehand. It also passes the JPEG-compressed Base64 text of the photo to
 * CustomerEditorActivity or CustomerInputActivity. Which class receives it depends on the context
 * of that ImageView. The extra "tag" picks the first or the second image slot.
 */
package cn.renvebex.salesman.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.utils.CommonUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 拍照或从相册选择图片,显示在调用界面的ImageView中并以Base64交给调用界面
 */
public class UploadPictureActivity extends Activity implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which source the returned intent came from.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 3;
    /**
     * This static field is shared by every instance; getImage must set it before this screen
     * opens, since onActivityResult uses it without a null check.
     */
    private static ImageView mImageView;

    @ViewInject(R.id.btn_take_photo)
    private Button btn_take_photo;
    @ViewInject(R.id.btn_choose_photo)
    private Button btn_choose_photo;
    @ViewInject(R.id.btn_cancel)
    private Button btn_cancel;

    /**
     * 图片显示的控件(调用界面的)
     */
    public static void getImage(ImageView imageView) {
        mImageView = imageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_picture);
        x.view().inject(this);
        btn_take_photo.setOnClickListener(this);
        btn_choose_photo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // Without an output URI, the camera app returns only a small thumbnail Bitmap in
                // the extra "data", which is read below.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                break;
            case R.id.btn_choose_photo:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
                break;
            default:
                // Cancel, and any other id, closes the screen without an image.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or empty data, the method returns before finish(), so this chooser screen
        // stays open for another try.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == TAKE_PHOTO) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == CHOOSE_PHOTO) {
            // try-with-resources closes the stream even when decoding fails; an undecodable stream
            // leaves bitmap null.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return;
        }
        mImageView.setImageBitmap(bitmap);
        String image = CommonUtil.Bitmap2StrByBase64(bitmap);
        // Only the exact extra "first" selects slot 1; null or any other tag goes to slot 2.
        boolean first = "first".equals(getIntent().getStringExtra("tag"));
        // The registered ImageView's context decides the receiver: a CustomerEditorActivity gets
        // the image with a true flag, and any other context sends it to CustomerInputActivity.
        if (mImageView.getContext() instanceof CustomerEditorActivity) {
            if (first) {
                CustomerEditorActivity.getImage1(image, true);
            } else {
                CustomerEditorActivity.getImage2(image, true);
            }
        } else if (first) {
            CustomerInputActivity.getImage1(image);
        } else {
            CustomerInputActivity.getImage2(image);
        }
        // The screen finishes only after an image has been shown and handed over.
        finish();
    }
}
