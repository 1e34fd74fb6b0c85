/*
 * Posts a JSON body to a URL and delivers the reply text to a DataListener on the Android main
 * thread, optionally showing the parent class's loading indicator while the request runs.
 * fetchNetData also stores each successful reply in a local database under the key url+json. When
 * that request fails, it hands the stored text, or "" when there is none, to the listener's Error.
 * fetchNetData2 neither stores nor reads and passes null instead. Each subscription is handed to
 * the inherited addSubscribe, and UnSubscribe forwards to the inherited unSubscribe.
 */
package com.bralenor.epmanager.net;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx.RxAdapter;
import com.bralenor.epmanager.listeners.DataListener;
import com.bralenor.epmanager.utils.Character;
import com.bralenor.matecommon.commondb.DataBaseDao;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class BaseNet extends HttpUtils {

	private Context context;
	/**
	 * Created only by the Context constructor; both callbacks of fetchNetData read and write the
	 * reply cache through it.
	 */
	private DataBaseDao dao;
	
	public BaseNet(Context context) {
		super();
		this.context = context;
		dao = new DataBaseDao(context);
	}
	
	public BaseNet() {
		super();
	}

	public void fetchNetData(final String url,final String json,final DataListener<String> listener, final boolean show,final String text){
		 final Subscription subscription = OkGo.post(url).upJson(json)
				.getCall(StringConvert.create(), RxAdapter.create())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						if(show){
							// The show flag gates both showLoading and dismissLoading, so a
							// request with show false never touches the indicator.
							showLoading(context, text);
						}
					}
				})
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
					@Override
					public void call(String s) {
						// Character is the app's utils class, because the explicit import shadows
						// java.lang.Character.
						String result = Character.convertUnicode(s);
					    if (show){
							dismissLoading();
						}
						// The key is url+json, so url "u" with json {"pid":"3"} gives
						// u{"pid":"3"}. A missing or empty entry is added and any other is
						// replaced, so each key keeps the latest reply.
						if (dao.selectData(url+json)==null||dao.selectData(url+json).equals("")){
							dao.addData(url+json,result);
							Log.e("mateNet","添加缓存成功");

						}else {
							dao.upData(url+json,result);
							Log.e("mateNet","更改缓存成功");
						}

						// The cache is written before the listener runs, so a later failure of the
						// same request can fall back to this reply even if onComplete throws.
						if (listener!=null)listener.onComplete(result);

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
						if (show) {
							dismissLoading();
						}
						// This stays "" when no usable cache entry exists, so Error never receives
						// null from this method.
						String result ="";
						if ((dao.selectData(url+json)!=null)&&(!dao.selectData(url+json).equals(""))){
							result = dao.selectData(url+json);
							Log.e("mateNet","取出缓存Json");
						}else {
							Log.e("mateNet","Json无缓存");
						}

						if (listener!=null)listener.Error(throwable,result);
						Log.e("mateNet", String.valueOf(throwable.getMessage()));
					}
				});
		addSubscribe(subscription);
	}

	public void fetchNetData2(final String url,final String json,final DataListener<String> listener, final boolean show,final String text){
		final Subscription subscription = OkGo.post(url).upJson(json)
				.getCall(StringConvert.create(), RxAdapter.create())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						if(show){
							showLoading(context, text);
						}
					}
				})
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
					@Override
					public void call(String s) {
						String result = Character.convertUnicode(s);
						if (show){
							dismissLoading();
						}
						if (listener!=null)listener.onComplete(result);

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
						if (show) {
							dismissLoading();
						}
						// There is no cache lookup, so Error always receives null here, and
						// listeners given to this method must handle null text.
						if (listener!=null)listener.Error(throwable,null);
						Log.e("mateNet", String.valueOf(throwable.getMessage()));
					}
				});
		addSubscribe(subscription);
	}

	public void UnSubscribe(){
		unSubscribe();
	}
	
}
