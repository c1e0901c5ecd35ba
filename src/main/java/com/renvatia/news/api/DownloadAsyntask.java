/*
 * Writes a list of brands and their products into DBHelper on a background thread. Each brand is
 * updated when its id already exists and inserted otherwise. Then each of its products is handled
 * the same way, stored under the brand id. The task always returns 1, which onPostExecute logs as
 * success.
 */
package com.renvatia.news.api;

import android.os.AsyncTask;
import android.util.Log;

import com.renvatia.news.bean.BrandBean;
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.db.DBHelper;

import java.util.List;

public class DownloadAsyntask extends AsyncTask<Void, Integer, Integer> {
	private List<BrandBean> brandBeans;
	private DBHelper mDbhelper;

	public DownloadAsyntask(List<BrandBean> lists, DBHelper mDbhelper) {
		this.brandBeans = lists;
		this.mDbhelper = mDbhelper;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		for (BrandBean brandBean : brandBeans) {
			if (mDbhelper.isBrandExist(brandBean.getId())) {
				mDbhelper.updatebrand(brandBean);
			} else {
				mDbhelper.addbrand(brandBean);
			}
			List<ProductsBean> productsBeanList = brandBean.getProducts();
			// A brand with a null or empty product list is saved without touching any models.
			if (productsBeanList != null && productsBeanList.size() > 0) {
				for (ProductsBean productsBean : productsBeanList) {
					if (mDbhelper.isModelExist(productsBean.getId())) {
						mDbhelper.updateModel(brandBean.getId(), productsBean);
					} else {
						mDbhelper.addModel(brandBean.getId(), productsBean);
					}
				}
			}
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer integer) {
		super.onPostExecute(integer);
		if (integer == 1) {
			Log.d("DownloadAsyntask", "更新数据成功");
		}

	}
}
