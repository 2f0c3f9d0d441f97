/*
 * Lists route records (Datas) as rows showing the route's name, store count, area, mileage,
 * partner and covered towns, with the towns text expandable and collapsible. getView binds each
 * row, resets the towns text to a two-line collapsed state, then uses two chained one-shot global
 * layout listeners to measure its collapsed and full heights into the row's ViewHolder. The more
 * icon animates between those heights through AnimatorHeightUtil, and tapping the store label
 * opens StoreListActivity for the route's id.
 */
package cn.renvebex.salesman.adapter.way;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.storelist.StoreListActivity;
import cn.renvebex.salesman.bean.myroad.Datas;
import cn.renvebex.salesman.utils.AnimatorHeightUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyWayAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Datas> mList;

    public MyWayAdapter(Context mContext, ArrayList<Datas> datas) {
        this.context = mContext;
        this.mList = datas;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_my_way, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Datas datas = mList.get(position);

        holder.tv_my_way1.setText(datas.PostRoad.PostRoad_Name);   //获取路线名称
        // For example, a BusinessCount of 12 shows as "12家".
        holder.tv_store_num.setText(datas.BusinessCount+"家");  //获取路线门店个数
        // Prefixing an empty string turns the numeric county id into text, so setText takes a
        // CharSequence rather than treating the int as a resource id.
        holder.tv_serial_number.setText(""+datas.PostRoad.PostRoad_Area.Area_County_Id); //区域编号
        holder.tv_area.setText(datas.PostRoad.PostRoad_Area.Area_Province + "-" + datas.PostRoad.PostRoad_Area.Area_City + "-" + datas.PostRoad.PostRoad_Area.Area_County);   //区域
        holder.tv_mileage.setText(datas.PostRoad.PostRoad_Mileage);   //路线里程
        holder.tv_partner.setText(datas.PostRoad.PostRoad_Partner);  //路线合作伙伴
        holder.tv_countryside.setText(datas.PostRoad.PostRoad_CoverTown);    //路线覆盖城镇
        final int postRoad_id = datas.PostRoad.PostRoad_Id;

//跳转路线覆盖门店
        holder.tv_small_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreListActivity.class);
                intent.putExtra("postroadid", postRoad_id);
                context.startActivity(intent);
            }
        });

//压缩隐藏
        holder.tv_countryside.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Every bind resets wrap-content height, the two-line limit and the collapsed icon,
        // because a recycled row may still carry another route's expanded state.
        holder.tv_countryside.setMaxLines(2);
        holder.isExtend = false;
        holder.iv_more.setImageResource(R.drawable.more);

        holder.tv_countryside.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so this measurement runs once per bind instead
                // of on every later layout pass.
                holder.tv_countryside.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取到TextView未被限制高度前的实际展示高度（此时TextView必须在控件树中有展示才能够拿到实际高度）
                holder.minHeight = holder.tv_countryside.getMeasuredHeight();
                // Lifting the line limit before the nested listener runs lets the full text be
                // counted in the next measurement.
                holder.tv_countryside.setMaxLines(Integer.MAX_VALUE);
                //过后立即获取到展开后的实际高度
                holder.tv_countryside.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.tv_countryside.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        holder.tv_countryside.measure(View.MeasureSpec.makeMeasureSpec(holder.tv_countryside.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        // Measuring at the current width with unbounded height yields the height
                        // of all lines; for example, with a collapsed height of 60 px and text
                        // needing 150 px, maxHeight becomes 150.
                        holder.maxHeight = holder.tv_countryside.getMeasuredHeight();
                        //设置回原来的高度（收拢的高度）
                        holder.tv_countryside.getLayoutParams().height = holder.minHeight;
                        // With the height pinned to minHeight the view stays collapsed despite the
                        // removed line limit, so the animator can expand it by changing the height
                        // alone.
                        holder.tv_countryside.requestLayout();
                    }
                });
            }
        });


//显示更多
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExtend picks the direction: expanded rows shrink from maxHeight to minHeight,
                // collapsed rows grow the other way, and the icon switches to match.
                if (holder.isExtend) {
                    AnimatorHeightUtil animatorHeightUtil = new AnimatorHeightUtil();
                    animatorHeightUtil.setHeight(holder.tv_countryside, holder.maxHeight, holder.minHeight);
                    holder.iv_more.setImageResource(R.drawable.more);
                    animatorHeightUtil.startAnimator();
                } else {
                    AnimatorHeightUtil animatorHeightUtil = new AnimatorHeightUtil();
                    animatorHeightUtil.setHeight(holder.tv_countryside, holder.minHeight, holder.maxHeight);
                    holder.iv_more.setImageResource(R.drawable.packup);
                    animatorHeightUtil.startAnimator();
                }
                // The flag flips after the animation starts so the next tap reverses it; before
                // both layout passes run, the heights still hold earlier values or 0.
                holder.isExtend = !holder.isExtend;
            }
        });

        return convertView;
    }


    /**
     * Keeps the toggle state and measured heights with the row view, so they survive recycling
     * until the next bind resets them.
     */
    class ViewHolder {
        boolean isExtend = false;
        int minHeight;
        int maxHeight;

        @ViewInject(R.id.tv_my_way1)
        TextView tv_my_way1;

        @ViewInject(R.id.tv_store_num)
        TextView tv_store_num;

        @ViewInject(R.id.tv_serial_number)
        TextView tv_serial_number;

        @ViewInject(R.id.tv_area)
        TextView tv_area;

        @ViewInject(R.id.tv_mileage)
        TextView tv_mileage;

        @ViewInject(R.id.tv_partner)
        TextView tv_partner;

        @ViewInject(R.id.tv_countryside)
        TextView tv_countryside;

        @ViewInject(R.id.tv_small_store)
        TextView tv_small_store;

        @ViewInject(R.id.iv_more)
        ImageView iv_more;

    }
}
