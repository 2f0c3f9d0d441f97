/*
 * Maps a pager position to a new fragment: 0 gives DynamicReturnFragment, 1 gives ShopFragment,
 * and any other position returns null.
 */
package cn.renvebex.salesman.fragment.shopdetils;

import android.support.v4.app.Fragment;

import cn.renvebex.salesman.fragment.DynamicReturnFragment;
import cn.renvebex.salesman.fragment.ShopFragment;

public class FragementShop {
		public static Fragment create(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new DynamicReturnFragment();
				break;
				
			case 1:
				fragment = new ShopFragment();
				break;
			}
			return fragment;
		}
}
