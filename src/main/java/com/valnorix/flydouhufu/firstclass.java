/*
 * Shows a grid of entries scraped from a web page. The page address and heading arrive as Intent
 * extras, and jiexi downloads and parses the page on a worker thread and fetches each entry's
 * picture. A Handler on the UI thread then binds the adapter and closes the progress dialog. Three
 * lists grow in step: list holds picture, title and link maps for the adapter, while listhref and
 * listtitle hold the same links and titles by position for grid taps, which open secondclass. The
 * next-page text clears all three and loads the page at the next offset, and each cell offers a
 * share action.
 */
package com.valnorix.flydouhufu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class firstclass extends Activity {
	String strfirst, strname, strtitle, strhref, href,strimg;	// strfirst由Intent传入，其余的为列表的属性
	GridView gridzt;
	TextView txtnext,txtname;
	/**
	 * doc, map, bitmap and the str fields are written by the worker thread for each entry in turn,
	 * so after a load they hold the last entry's values.
	 */
	Document doc = null;
	HashMap<String, Object> map = null;
	Bitmap bitmap = null;
	List<HashMap<String, Object>> list;
	SimpleAdapter adapter;
	Handler handler;
	private ProgressDialog dialog;
	Thread thread;
	List<String> listhref,listtitle;
	int row = 12;	//下一页数据的起始偏移量
	Button btnback;
	
	/**
	 * Item ids 0, 1 and 2 are the ones onOptionsItemSelected matches.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "帮助").setIcon(R.drawable.help);
		menu.add(0, 1, 0, "关于").setIcon(R.drawable.about);   
		menu.add(0, 2, 0, "返回").setIcon(R.drawable.back);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Ids 0 and 1 only show a toast and id 2 closes the screen; any other id goes straight to
		// the superclass.
		switch (item.getItemId()) {

		case 0:
			Toast.makeText(this, "点击图片，查看对应页面,点击分享，可以把喜欢的内容用微博或短信等方式分享给好友！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this, "该应用在完善中，希望大家提出宝贵建议！QQ：100000001", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature has to be requested before setContentView, and the title layout
		// can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);	    //使用头部按钮文件
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstxml);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebtn);
		// The caller must supply "href", the first page to scrape, and "name", shown as the
		// heading.
		final Bundle bun = this.getIntent().getExtras();
		strfirst = bun.getString("href");
		strname = bun.getString("name");
		
		txtname=findViewById(R.id.txtname);
		btnback=findViewById(R.id.btnback);
		txtname.setText(strname);

		listhref = new ArrayList<String>();
		listtitle = new ArrayList<String>();
		gridzt = findViewById(R.id.gridzt);
		
		txtnext = findViewById(R.id.txtnext);
		list = new ArrayList<HashMap<String, Object>>();

		// The adapter reads this activity's list directly, so it is created once and refilled in
		// place for each page.
		adapter = new SimpleAdapter(this);
		// The first load uses the address as given, with no page offset.
		jiexi(strfirst);

		txtnext.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// A tap while a load still runs (its dialog cancelled) is ignored, so that load alone
				// fills the lists.
				if (thread.isAlive()) return;
				// Clearing all three lists together keeps their indexes aligned, and the notify
				// redraws the grid empty while the next page loads.
				list.clear();
				listhref.clear();
				listtitle.clear();
				adapter.notifyDataSetChanged();
				
				// For example, the first tap loads strfirst + "?pn=12" and moves row to 24, so the
				// second tap loads "?pn=24".
				href = strfirst + "?pn=" + row;
				row = row + 12;
				jiexi(href);
			}

		});

		gridzt.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes listtitle and listhref, which were filled in the same order
				// as the adapter's list.
				String posttitle = listtitle.get(position);	 // 选择的条目内容的应用名称
				String posthref = listhref.get(position);	// 选择的应用内容地址
				
				//传递参数应用名称和应用链接地址到第二个页面，然后利用链接地址加载网页
				Intent i = new Intent(firstclass.this,secondclass.class);
				i.putExtra("posttitle", posttitle);
				i.putExtra("posthref", posthref);
				startActivityForResult(i, 0);
			}

		});
		btnback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Finish Current Activity
				finish();	
			}
			});
	}
	

	/**
	 * Each call shows a fresh dialog, builds a new handler and starts a new worker thread, kept in
	 * thread so the next-page tap can check it.
	 */
	public void jiexi(final String url) {

		// The handler is built on the UI thread, so handleMessage runs there; setting the adapter
		// makes the grid read the lists the worker filled.
		handler = new Handler() {

			public void handleMessage(Message msg) {

				gridzt.setAdapter(adapter);
				dialog.dismiss();
				super.handleMessage(msg);

			}

		};

		final Runnable runnable = new Runnable() {

			public void run() {

				try {

					// The page is fetched with a browser-like user agent and a nine-second
					// timeout.
					doc = Jsoup.connect(url)
							.userAgent("Mozilla").timeout(9000).get();

				} catch (IOException e) {
					e.printStackTrace();
					// A page that cannot be read leaves the grid empty and closes the dialog.
					handler.obtainMessage(0, "").sendToTarget();
					return;
				}

				// Only the first element of each class is searched, and every dl element inside
				// becomes one grid entry.
				Element container = doc.getElementsByClass("exp-pic-list-container").get(0);
				Element piclist = container.getElementsByClass("new-exp-pic-list").get(0);
				Elements entries = piclist.getElementsByTag("dl");
				// The iterator only counts the loop; l indexes the same dl element on each pass.
				Iterator it1 = entries.listIterator();
				int l = 0 ;
				while (it1.hasNext()){
					it1.next();
					strimg = entries.get(l).getElementsByTag("img").attr("src");   // 图片地址
					strtitle = entries.get(l).getElementsByTag("dd").get(0).text();	// 应用名称
					// The link in the page is relative, so the site's host is put in front of it.
					strhref = "http://jingyan.baidu.com"+entries.get(l).getElementsByTag("a").get(0).attr("href");
					HttpGet httpRequest = new HttpGet(strimg);
					// A new client is made for each picture and its connection manager is shut
					// down once the bitmap is decoded.
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = null;
					try {
						response = httpclient.execute(httpRequest);
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (IllegalStateException e1) {	// an entry without an image address
						e1.printStackTrace();
					}
					
					// The body is buffered fully in memory before decoding. If the bytes are not
					// an image, or cannot be fetched, the cell shows no picture.
					HttpEntity entity = response == null ? null : response.getEntity();						//利用org.apache.http解析网络图片
			        BufferedHttpEntity bufferedHttpEntity = null;
					try {
						if (entity != null) bufferedHttpEntity = new BufferedHttpEntity(entity);
					} catch (IOException e) {
						e.printStackTrace();
					}
			        InputStream is = null;
					try {
						if (bufferedHttpEntity != null) is = bufferedHttpEntity.getContent();
					} catch (IOException e) {
						e.printStackTrace();
					}
			        bitmap = is == null ? null : BitmapFactory.decodeStream(is);	
			        httpclient.getConnectionManager().shutdown();
			        
					map = new HashMap<String, Object>();
					map.put("icon", bitmap);	//添加图片
					map.put("title", strtitle);	//添加名称
					map.put("href", strhref);	//添加链接地址
					// All three lists are appended in the same step, so one index refers to the
					// same entry in each.
					list.add(map);
					listhref.add(strhref);		//生成应用链接地址列表
					listtitle.add(strtitle);	//生成应用名称列表
					
					l++;
				}
				// The message carries no data the handler reads; it only signals that the lists
				// are complete.
				handler.obtainMessage(0, "").sendToTarget();

			}

		};
		// The dialog is cancelable, so the back key can close it while the worker thread keeps
		// running.
		dialog = ProgressDialog.show(this, "正在加载", "正在加载，请稍等...", true, true);

		thread = new Thread(runnable);
		thread.start();
	}
	public class SimpleAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public SimpleAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The grid's size comes from list alone; getItem and getItemId are not relied on, since
		 * clicks use the position directly.
		 */
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells keep their views in a ViewHolder tag, so findViewById runs only when
			// a cell is first inflated.
			if (convertView == null) {

				holder = new ViewHolder();
				
				convertView = mInflater.inflate(R.layout.firstfill, null);
				holder.imgzt = convertView.findViewById(R.id.imgzt);
				holder.txtzt = convertView.findViewById(R.id.txtzt);
				holder.imgfx = convertView.findViewById(R.id.imgfx);
				
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.imgzt.setImageBitmap((Bitmap) list.get(position)
					.get("icon"));
			holder.txtzt.setText((String) list.get(position).get("title"));
			// The listener is set again on every bind, so a recycled cell shares the entry now at
			// its position, not the one it first showed.
			holder.imgfx.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "美容护肤—一款一艺—QQ：100000002");
					intent.putExtra(Intent.EXTRA_TEXT, "美容护肤—  名称："+list.get(position)
							.get("title")+"  地址："+list.get(position).get("href")+"    淘宝返现网：http://www.shop.example");
					intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					firstclass.this.startActivity(Intent.createChooser(intent, "分享"));
				}
			});
			return convertView;
		}

	}

	//view加载类
	public final class ViewHolder {

		public ImageView imgzt;
		public TextView txtzt;
		public ImageView imgfx;
	}
	  
}
