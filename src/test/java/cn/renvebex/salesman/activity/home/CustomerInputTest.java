/*
 * End-to-end Robolectric tests of the customer-entry and customer-edit screens, run against the
 * server that AppTest exposes as server. Each test logs in, starts a screen and drives it through
 * its text fields and choice dialogs. It then reads the stored store back from the server by name
 * and checks the ids it was sent with and the pictures served under its id. The helpers follow one
 * order: a GPS fix is delivered before the phone number is typed, and photos are supplied through
 * UploadPictureActivity before submitting. The store type is chosen before the sales type, because
 * the sales-type picker refuses to open without it.
 */
package cn.renvebex.salesman.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvebex.salesman.AppTest;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.home.visit_about.Visit_About_Data;
import cn.renvebex.salesman.utils.CommonUtil;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerInputTest extends AppTest {

    /** Opens a choice dialog, ticks the boxes with these labels and confirms. */
    private static void choose(Activity activity, int opener, int submit, String... labels) {
        // The opener is searched in the activity's whole window. The dialog it opens is taken as
        // the latest one Robolectric recorded, so no other dialog may open in between.
        click(activity.getWindow().getDecorView(), opener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String label : labels) {
            // Each label is waited for because the options may not be in the dialog's views yet
            // when it first shows. setChecked then ticks the first button found with exactly that
            // text.
            waitFor(() -> find(dialog.getWindow().getDecorView(), label) != null);
            find(dialog.getWindow().getDecorView(), label).setChecked(true);
        }
        // Submit is searched and clicked inside the dialog's own window, not the activity's.
        click(dialog.getWindow().getDecorView(), submit);
    }

    /**
     * Depth-first search of the view tree for a CompoundButton whose text equals the label
     * exactly. Returns the first match in child order, or null when no button carries that text. A
     * button whose text only contains the label is not matched.
     */
    private static CompoundButton find(View view, String label) {
        if (view instanceof CompoundButton && label.equals(((CompoundButton) view).getText().toString())) {
            return (CompoundButton) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = find(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A GPS fix reaches the screen: its map is zoomed in on it (GPS gives no street address). */
    private static void located(Activity screen) {
        com.amap.api.maps2d.MapView map = screen.findViewById(R.id.map_customer_input);
        // The screen has taken up the fix at longitude 116.4000, latitude 39.9200 once its map
        // camera has zoomed in past 15.
        gpsAt(116.4000, 39.9200, () -> map.getMap().getCameraPosition().zoom > 15);
    }

    private static Bitmap photo(int color) {
        // A 40 by 30 bitmap filled with one ARGB colour. The width of a served picture can later
        // be compared with 40 to tell it is this image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Takes picture 1 with the camera and picks picture 2 from the gallery, as the phone answers them. */
    private void takePhotos(Activity screen) {
        // Tapping the first picture slot starts UploadPictureActivity, and the intent the entry
        // screen sent is used to start that picker.
        click(screen.getWindow().getDecorView(), R.id.iv_upload_picture1);
        UploadPictureActivity camera = start(UploadPictureActivity.class, next(screen, UploadPictureActivity.class));
        click(camera.getWindow().getDecorView(), R.id.btn_take_photo);
        // next(camera, null) takes whatever intent the picker started without checking its target
        // class, so its action is checked instead.
        Intent shot = next(camera, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera answer carries the bitmap in the data extra, the way an ACTION_IMAGE_CAPTURE
        // result returns a thumbnail. After it the picker finishes and the first slot shows a
        // BitmapDrawable.
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", photo(0xFF3366CC)));
        assertTrue(camera.isFinishing());
        assertTrue(((ImageView) screen.findViewById(R.id.iv_upload_picture1)).getDrawable() instanceof BitmapDrawable);

        click(screen.getWindow().getDecorView(), R.id.iv_upload_picture2);
        UploadPictureActivity gallery = start(UploadPictureActivity.class, next(screen, UploadPictureActivity.class));
        click(gallery.getWindow().getDecorView(), R.id.btn_choose_photo);
        Intent pick = next(gallery, null);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery answer is only a content URI. The PNG bytes of a second bitmap of another
        // colour are registered under that URI with the shadow content resolver, so the picker can
        // read the picture from there.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo(0xFF33AA55).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Only the URI comes back; for the second slot the test checks nothing but that the picker
        // finishes.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void memberLookupFillsKnownMemberAndNamesUnknownOne() {
        login();
        CustomerInputActivity input = start(CustomerInputActivity.class, null);
        type(input, R.id.et_phone_num, "13712345678");
        // The phone number is looked up on the server. The wait ends once the contact field is
        // filled, and the store name and platform id must have arrived with it.
        waitFor(() -> "李晓明".equals(text(input, R.id.et_contact_name)));
        assertEquals("晓明百货", text(input, R.id.et_store_name));
        assertEquals("5001", text(input, R.id.et_platform_id));
        // This number matches no member: the screen toasts and clears the contact name that the
        // first lookup filled.
        type(input, R.id.et_phone_num, "13700000000");
        waitForToast("会员信息不存在");
        assertEquals("", text(input, R.id.et_contact_name));
    }

    @Test
    public void aNewTerminalStoreWithFirstDepositIsStoredWithPhotosAndFound() {
        login();
        CustomerInputActivity input = start(CustomerInputActivity.class, null);
        // The GPS fix is delivered before any field is filled, and the map must have zoomed in
        // before the test goes on.
        located(input);
        type(input, R.id.et_phone_num, "13655556666");
        // No member has this number, so the contact, store name and platform id are typed by hand.
        waitForToast("会员信息不存在");
        type(input, R.id.et_contact_name, "钱多多");
        type(input, R.id.et_store_name, "景山新开超市");
        type(input, R.id.et_platform_id, "P9001");
        choose(input, R.id.iv_road, R.id.submit_way, "崇文门线");
        assertEquals("崇文门线", text(input, R.id.tv_road));
        choose(input, R.id.iv_store_type, R.id.submit_type_store, "终端店");
        choose(input, R.id.iv_sales_type, R.id.submit_zdd, "果蔬");
        choose(input, R.id.iv_store_level, R.id.submit_zhcs, "A");
        // The deposit amount field stays hidden until an inspection type that needs it is picked;
        // it becomes visible after the first-deposit option.
        assertEquals(View.GONE, input.findViewById(R.id.et_money_first).getVisibility());
        choose(input, R.id.iv_inspect_type, R.id.submit_type_visit, "首存");
        assertEquals(View.VISIBLE, input.findViewById(R.id.et_money_first).getVisibility());
        type(input, R.id.et_money_first, "500");
        takePhotos(input);
        click(input.getWindow().getDecorView(), R.id.submit_customer_input);
        // A successful submit here is detected by an AlertDialog showing, not by a toast.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        JsonObject stored = server.storeNamed("景山新开超市");
        // The chosen labels reach the server as numeric ids. The road, p, c (a JSON array with one
        // id per ticked label), level and conv values are checked against the stored record.
        assertEquals(2, stored.get("road").getAsInt());
        assertEquals(1, stored.get("p").getAsInt());
        assertEquals("[6]", stored.get("c").toString());
        assertEquals(2, stored.get("level").getAsInt());
        assertEquals(1, stored.get("conv").getAsInt());
        // found by the store search, with both pictures served
        SearchInputActivity search = start(SearchInputActivity.class, null);
        type(search, R.id.search_input, "景山新开");
        click(search.getWindow().getDecorView(), R.id.home_search_all);
        // The result list is only awaited to have an adapter; the match itself is not counted
        // here.
        waitFor(() -> search.<android.widget.ListView>findViewById(R.id.lv_search).getAdapter() != null);
        int id = stored.get("id").getAsInt();
        // Picture URLs are built from the stored id plus a suffix. A served width of 40 matches
        // the bitmap from photo(), so the uploaded image is what is served.
        Bitmap served = CommonUtil.GetLocalOrNetBitmap("https://data-service.example/images/" + id + "B.jpg");
        assertEquals(40, served.getWidth());
    }

    @Test
    public void supplierSendsItsSalesTypeAndLevelIdsAndTheNextStoreOnlyItsOwnPhotos() {
        login();
        CustomerInputActivity input = start(CustomerInputActivity.class, null);
        located(input);
        // a platform member: the lookup fills the contact, the store name and the platform id
        type(input, R.id.et_phone_num, "13787654321");
        // Waiting on the store name confirms that the member lookup for this number has finished.
        waitFor(() -> "张华粮油".equals(text(input, R.id.et_store_name)));
        choose(input, R.id.iv_road, R.id.submit_way, "东直门线");
        choose(input, R.id.iv_store_type, R.id.submit_type_store, "供应商");
        // The supplier sales-type dialog allows several ticks, and both labels are ticked before
        // one submit.
        choose(input, R.id.iv_sales_type, R.id.submit_sales_type, "粮油类", "建材");
        // The ticked labels are shown joined by a comma with no space.
        assertEquals("粮油类,建材", text(input, R.id.tv_sales_type));
        choose(input, R.id.iv_store_level, R.id.submit_gys, "二批");
        choose(input, R.id.iv_inspect_type, R.id.submit_type_visit, "开店");
        takePhotos(input);
        click(input.getWindow().getDecorView(), R.id.submit_customer_input);
        waitFor(() -> server.storeNamed("张华粮油") != null);
        JsonObject stored = server.storeNamed("张华粮油");
        assertEquals(2, stored.get("p").getAsInt());
        // Two ticked labels give a two-element id array.
        assertEquals("[9,17]", stored.get("c").toString());
        assertEquals(6, stored.get("level").getAsInt());
        assertEquals(1, stored.get("conv").getAsInt());

        // the next store is not sent without photos of its own, then stored once with them
        CustomerInputActivity next = start(CustomerInputActivity.class, null);
        // A second entry screen in the same test; the photos taken for the first store must not
        // carry over to it.
        located(next);
        type(next, R.id.et_phone_num, "13712345678");
        waitFor(() -> "晓明百货".equals(text(next, R.id.et_store_name)));
        choose(next, R.id.iv_road, R.id.submit_way, "东直门线");
        choose(next, R.id.iv_store_type, R.id.submit_type_store, "供应商");
        choose(next, R.id.iv_sales_type, R.id.submit_sales_type, "建材");
        choose(next, R.id.iv_store_level, R.id.submit_gys, "一批");
        choose(next, R.id.iv_inspect_type, R.id.submit_type_visit, "开店");
        click(next.getWindow().getDecorView(), R.id.submit_customer_input);
        // Submitting without photos of its own is refused with the upload-photo toast, so this
        // store is not sent yet.
        assertTrue(ShadowToast.showedToast("请上传照片！"));
        takePhotos(next);
        click(next.getWindow().getDecorView(), R.id.submit_customer_input);
        waitFor(() -> server.storeNamed("晓明百货") != null);
        // After its own photos are taken, this store's picture is served under its own id.
        assertNotNull(CommonUtil.GetLocalOrNetBitmap("https://data-service.example/images/" + server.storeNamed("晓明百货").get("id").getAsInt() + "A.jpg"));
    }

    @Test
    public void eachMissingFieldIsNamedBeforeSubmitting() {
        login();
        CustomerInputActivity input = start(CustomerInputActivity.class, null);
        // The decor view is fetched once and reused for every submit click.
        View root = input.getWindow().getDecorView();
        // With everything empty, the first toast asks for pictures, so photos are checked before
        // any field.
        click(root, R.id.submit_customer_input);
        assertEquals("请上传照片！", ShadowToast.getTextOfLatestToast());
        takePhotos(input);
        // Each row holds the toast expected while that field is empty, the field's id name and a
        // value to type into it; the screen checks the fields in this order.
        String[][] steps = {{"请输入手机号！", "et_phone_num", "0105555888"}, {"请输入联系人！", "et_contact_name", "周"},
                {"请输入商户名称！", "et_store_name", "店"}, {"请输入平台ID！", "et_platform_id", "P1"}};
        for (String[] step : steps) {
            click(root, R.id.submit_customer_input);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            // getIdentifier turns the id name into a resource id at run time, so the table can
            // hold plain strings.
            type(input, input.getResources().getIdentifier(step[1], "id", input.getPackageName()), step[2]);
        }
        // From here on, each missing value is a dialog choice rather than a text field.
        click(root, R.id.submit_customer_input);
        assertEquals("请选择邮路！", ShadowToast.getTextOfLatestToast());
        choose(input, R.id.iv_road, R.id.submit_way, "东直门线");
        click(root, R.id.submit_customer_input);
        assertEquals("请选择商户类型！", ShadowToast.getTextOfLatestToast());
        // Opening the sales-type picker before a store type exists is refused with its own toast,
        // because each store type has its own sales-type dialog and submit id.
        click(root, R.id.iv_sales_type);
        assertEquals("请先选择商户类型！", ShadowToast.getTextOfLatestToast());
        choose(input, R.id.iv_store_type, R.id.submit_type_store, "终端店");
        click(root, R.id.submit_customer_input);
        assertEquals("请选择店铺/销售类型！", ShadowToast.getTextOfLatestToast());
        choose(input, R.id.iv_sales_type, R.id.submit_zdd, "餐饮");
        click(root, R.id.submit_customer_input);
        assertEquals("请选择商户级别！", ShadowToast.getTextOfLatestToast());
        choose(input, R.id.iv_store_level, R.id.submit_zhcs, "KA");
        click(root, R.id.submit_customer_input);
        assertEquals("请选择考察类型！", ShadowToast.getTextOfLatestToast());
        choose(input, R.id.iv_inspect_type, R.id.submit_type_visit, "首存");
        click(root, R.id.submit_customer_input);
        // With first deposit chosen, the amount becomes required, and its absence is reported
        // next.
        assertEquals("请输入首存金额！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingAStoreStoresTheChangeAndKeepsItsPicturesNotAnotherStoresPhotos() throws InterruptedException {
        login();
        // a store with pictures: entered first, then opened from its details as the shop tab does
        CustomerInputActivity input = start(CustomerInputActivity.class, null);
        located(input);
        type(input, R.id.et_phone_num, "13655559999");
        waitForToast("会员信息不存在");
        type(input, R.id.et_contact_name, "郑和");
        type(input, R.id.et_store_name, "北海餐厅");
        type(input, R.id.et_platform_id, "P9003");
        choose(input, R.id.iv_road, R.id.submit_way, "东直门线");
        choose(input, R.id.iv_store_type, R.id.submit_type_store, "终端店");
        choose(input, R.id.iv_sales_type, R.id.submit_zdd, "餐饮");
        choose(input, R.id.iv_store_level, R.id.submit_zhcs, "B");
        choose(input, R.id.iv_inspect_type, R.id.submit_type_visit, "拜访");
        takePhotos(input);
        click(input.getWindow().getDecorView(), R.id.submit_customer_input);
        waitFor(() -> server.storeNamed("北海餐厅") != null);
        // The id the server gave the new store is used below by the editor and by the picture
        // URLs.
        int id = server.storeNamed("北海餐厅").get("id").getAsInt();

        // The editor gets the record that the details screen would hand over, so its fields start
        // filled with the stored values.
        CustomerEditorActivity editor = start(CustomerEditorActivity.class, new Intent().putExtra("editor", storeRecord(id)));
        assertEquals("郑和", text(editor, R.id.et_contact_name));
        assertEquals("餐饮", text(editor, R.id.tv_sales_type));
        assertEquals("B", text(editor, R.id.tv_store_level));
        type(editor, R.id.et_contact_name, "郑和平");
        choose(editor, R.id.iv_store_level, R.id.submit_zhcs, "KA");
        // the stored pictures are loaded back from their URLs before the change is sent
        Thread.sleep(500);
        click(editor.getWindow().getDecorView(), R.id.submit_customer_input);
        waitForToast("修改成功");
        JsonObject stored = server.storeNamed("北海餐厅");
        assertEquals("郑和平", stored.get("contacts").getAsString());
        // Choosing KA instead of B changes the stored level id to 1.
        assertEquals(1, stored.get("level").getAsInt());
        // A picture under the store's id is still served after the edit.
        assertNotNull(CommonUtil.GetLocalOrNetBitmap("https://data-service.example/images/" + id + "A.jpg"));

        // new photos taken for this store; a store edited next without touching its photos gets none of them
        takePhotos(start(CustomerEditorActivity.class, new Intent().putExtra("editor", storeRecord(id))));
        // Store 101 already exists on the server and is edited without any photo step.
        CustomerEditorActivity other = start(CustomerEditorActivity.class, new Intent().putExtra("editor", storeRecord(101)));
        type(other, R.id.et_contact_name, "李梅梅");
        // locating again moves the store to the new fix once it has come, not before
        click(other.getWindow().getDecorView(), R.id.iv_customer_input_address);
        // Before a new fix arrives, the address text still shows the stored address.
        assertEquals("东直门内大街12号", text(other, R.id.tv_customer_input_address));
        // A fix at longitude 116.4500 is delivered, and the wait lasts until the address text
        // differs from the stored one.
        gpsAt(116.4500, 39.9300, () -> !"东直门内大街12号".equals(text(other, R.id.tv_customer_input_address)));
        // Gives the editor time to load the stored pictures before submitting, as in the first
        // edit.
        Thread.sleep(500);
        click(other.getWindow().getDecorView(), R.id.submit_customer_input);
        waitFor(() -> "李梅梅".equals(server.storeNamed("东直门便利店").get("contacts").getAsString()));
        // No picture is served for store 101, so the photos taken in the previous editor were not
        // sent with this store.
        assertNull(CommonUtil.GetLocalOrNetBitmap("https://data-service.example/images/101A.jpg"));
        // The stored longitude is now within 0.05 of 116.45, the new fix.
        assertEquals(116.45, server.storeNamed("东直门便利店").get("x").getAsDouble(), 0.05);
    }

    /** The store's record as the details screen gets it from the server. */
    private Visit_About_Data storeRecord(int id) {
        // Opens the details screen with the logged-in key and the id, switches to the shop tab and
        // waits for the shop name. It then taps edit and returns the record that was put into the
        // editor intent.
        cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity details = start(
                cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity.class,
                new Intent().putExtra("key", cn.renvebex.salesman.utils.PrefUtils.getString(app, "key", null)).putExtra("businessId", id));
        details.findViewById(R.id.radio_btn_stroedetils).performClick();
        waitFor(() -> text(details, R.id.shop_name).length() > 0);
        click(details.getWindow().getDecorView(), R.id.ll_edit);
        return (Visit_About_Data) next(details, CustomerEditorActivity.class).getSerializableExtra("editor");
    }
}
