/*
 * Builds a receipt-style screen from two JSON strings held in fields: a title, a table of header
 * and item rows, a list of name/value totals, and an image banner. onCreate only finds the views
 * and defers the rest to a one-shot global layout listener, because the table's column widths are
 * cut from the header row's measured width. parseData fills weightList from the "weight" object
 * before it builds any header or row cell that reads it. setBannerData runs after parseData and
 * shares no state with it. Each of the two methods catches and discards its own exceptions.
 */
package com.talrotro.mall;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrotro.mall.bean.BannerBean;
import com.talrotro.mall.bean.TotalBean;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plain Activity whose screen content comes entirely from the JSON fields below, with no network
 * fetch for the table data.
 */
public class TestActivity extends Activity {

    private Banner banner;
    private TextView tv_title;
    private LinearLayout ll_head,ll_line;
    private RecyclerView recyclerView;
    /**
     * Receipt JSON read by parseData: "title" for the heading, "weight" and "head" keyed param1 to
     * param5, "list" of row objects with the same keys, and "KVPList" of name/value pairs. The
     * weights here are 2,1,1,1,2, so the first and last columns are each twice as wide as the
     * three middle ones.
     */
    private String data = "{\n" +
            "        \"title\": \"示例商家欢迎您\",\n" +
            "        \"weight\":{\n" +
            "        \"param1\": \"2\",\n" +
            "        \"param2\": \"1\",\n" +
            "        \"param3\": \"1\",\n" +
            "        \"param4\": \"1\",\n" +
            "        \"param5\": \"2\"\n" +
            "        },\n" +
            "        \"head\": {\n" +
            "            \"param1\": \"序列号\",\n" +
            "            \"param2\": \"商品名\",\n" +
            "            \"param3\": \"单价\",\n" +
            "            \"param4\": \"数量\",\n" +
            "            \"param5\": \"小结\"\n" +
            "        },\n" +
            "        \"list\": [\n" +
            "{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },{\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },\n" +
            "            {\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"华夫饼\",\n" +
            "              \"param3\": \"10.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"10.00\"\n" +
            "            },\n" +
            "            {\n" +
            "              \"param1\": \"1\",\n" +
            "              \"param2\": \"吞拿鱼华夫饼\",\n" +
            "              \"param3\": \"12.00\",\n" +
            "              \"param4\": \"1\",\n" +
            "             \"param5\":\"12.00\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"KVPList\": [\n" +
            "            {\n" +
            "                \"name\": \"收款\",\n" +
            "                \"value\": \"￥40.00\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"优惠\",\n" +
            "                \"value\": \"￥3.00\"\n" +
            "            },\n" +
            "           {\n" +
            "                \"name\": \"找零\",\n" +
            "                \"value\": \"￥3.00\"\n" +
            "            },\n" +
            "           {\n" +
            "                \"name\": \"实收\",\n" +
            "                \"value\": \"￥37.00\"\n" +
            "            }\n" +
            "        ]\n" +
            "}";

    /**
     * JSON array of objects with an "imageUrl" key, one banner page per element; setBannerData
     * reads it and Glide loads each URL.
     */
    private String bannerdata = "[\n" +
            "  {\n" +
            "    \"imageUrl\": \"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606389177905&di=ebf89d6e5cc71f0a524dec45f5ec024c&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20180728%2F3e048d9dbd394712a02899780070ae38.jpeg\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"imageUrl\": \"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606389177905&di=ebf89d6e5cc71f0a524dec45f5ec024c&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20180728%2F3e048d9dbd394712a02899780070ae38.jpeg\"\n" +
            "  }\n" +
            "]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the banner, tv_title, ll_head, ll_line and recycleview ids used
        // below, or the lookups return null.
        setContentView(R.layout.layout_show_text);
        banner = findViewById(R.id.banner);

        tv_title = findViewById(R.id.tv_title);
        ll_head = findViewById(R.id.ll_head);
        ll_line = findViewById(R.id.ll_line);
        recyclerView = findViewById(R.id.recycleview);


        // Column widths depend on the measured header width, so build the table after layout
        ll_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the table build only once; global layout fires
                // on every later layout pass, and each rerun would clear and rebuild all rows.
                ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // parseData runs here rather than in onCreate because ll_head has no measured
                // width before its first layout, and every column width would come out 0.
                parseData();
                setBannerData();
            }
        });

    }

    /**
     * Column weights in the iteration order of the "weight" keys; the nth weight sizes the nth
     * header cell and the nth cell of every row. Rebuilt from scratch on each parseData call.
     */
    private List<Integer> weightList = new ArrayList<>();

    /**
     * Turns each element of bannerdata into a BannerBean with Gson, then gives the list to the
     * banner through an image adapter and adds a rectangle indicator. If parsing fails partway,
     * the catch skips setAdapter, so the banner stays without pages.
     */
    public void setBannerData() {
        try {
            List<BannerBean> dataList = new ArrayList<>();
            JSONArray array = new JSONArray(bannerdata);
            // An empty array skips the loop and the adapter is still set with an empty list.
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is taken back out as its JSON text and parsed separately, so
                    // the bean's fields are filled from that element's keys by Gson's field
                    // matching.
                    dataList.add(new Gson().fromJson(array.optString(i), BannerBean.class));
                }

            }

            banner.setAdapter(new BannerImageAdapter<BannerBean>(dataList) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                    // Glide is bound to the holder's item view, so the load follows that view's
                    // lifecycle and the image lands in the holder's ImageView.
                    Glide.with(holder.itemView)
                            .load(data.imageUrl)
                            .into(holder.imageView);
                }
            }).setIndicator(new RectangleIndicator(this));

        } catch (Exception e) {

        }
    }


    /**
     * Reads data in one pass: sets the title, sums the weights, builds one header cell per "head"
     * key, inflates one row per "list" element with one cell per key, and hands the "KVPList"
     * beans to a single-column RecyclerView. Any exception ends the build where it happened and is
     * discarded, so a bad field can leave the table half filled and the totals list unset.
     */
    private void parseData() {
        try {

            JSONObject objectroot = new JSONObject(data);
            String jsonTitle = objectroot.optString("title");
            tv_title.setText(jsonTitle);

            // If "weight" is missing, optJSONObject returns null and keys() throws, so nothing
            // after the title is built.
            JSONObject jsonObjectWeight = objectroot.optJSONObject("weight");
            Iterator<String> keys1 = jsonObjectWeight.keys();
            weightList.clear();

            // The sum of all weights is the denominator for every column width. With weights
            // 2,1,1,1,2 it is 7, so a header 700 px wide gives columns of 200,100,100,100,200 px.
            int totalWeight = 0;
            while(keys1.hasNext()){
                String key = keys1.next();
                weightList.add(jsonObjectWeight.optInt(key));
                // optInt returns 0 for a value that is not a number, so such a column gets zero
                // width but still keeps its place in the index order.
                totalWeight += jsonObjectWeight.optInt(key);
            }

            // Header cell text comes from these keys; they are matched to weights only by
            // position, so "head", "weight" and every row must list their keys in the same order
            // for the columns to line up.
            JSONObject jsonObject = objectroot.optJSONObject("head");
            Iterator<String> keys = jsonObject.keys();

            LayoutInflater inflater = LayoutInflater.from(this);

            // Old header cells are cleared first so a second call does not append a duplicate
            // header.
            ll_head.removeAllViews();
            // The width is still the value from the layout pass that triggered the listener, since
            // removeAllViews only requests a new layout and does not re-measure.
            int width = ll_head.getMeasuredWidth();

            int index = 0;
            while (keys.hasNext()) {
                String key = keys.next();

                TextView tv_text = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A header key beyond the number of weights keeps WRAP_CONTENT width instead of
                // throwing, so extra header columns size to their text.
                if(weightList.size() > index) {
                    // The double cast keeps the fraction; integer division would give 0 for every
                    // column whose weight is smaller than the total. The product is truncated
                    // toward zero, so the cells can add up to a few pixels less than the full
                    // width.
                    params.width = (int) (width * ((double)weightList.get(index) / totalWeight));
                }
                index++;


                // Single line plus end ellipsis makes text wider than its computed column get cut
                // with an ellipsis instead of wrapping and changing row height.
                tv_text.setSingleLine();
                tv_text.setGravity(Gravity.CENTER_VERTICAL);
                tv_text.setLayoutParams(params);
                tv_text.setText(jsonObject.optString(key));

                tv_text.setMaxLines(1);
                // Height is set in raw pixels, not dp, so rows look shorter on denser screens.
                tv_text.setHeight(100);
                tv_text.setEllipsize(TextUtils.TruncateAt.END);
                tv_text.setTextColor(getResources().getColor(R.color.color_39b8ef));

                ll_head.addView(tv_text);

            }

            // 商品列表

            JSONArray jsonArray = objectroot.optJSONArray("list");
            // Cleared before refilling for the same reason as the header, so rows are never
            // appended twice.
            ll_line.removeAllViews();
            // A missing or empty "list" skips the rows but still goes on to build the totals.
            if(null!= jsonArray && jsonArray.length() >0){

                for (int i = 0; i < jsonArray.length(); i++) {
                    // The cast assumes each element is an object; any other element throws and
                    // ends the whole build at that row.
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                    // Inflating with a null parent means the root layout params in item_list are
                    // not applied; the row gets ll_line's default params when added.
                    LinearLayout ll_text_line = (LinearLayout) inflater.inflate(R.layout.item_list,null);
                    // Zebra striping by row index: rows 0, 2, 4 take color_f8f8f8 and rows 1, 3, 5
                    // take color_ffffff.
                    if(i % 2 == 0){
                        ll_text_line.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
                    }
                    else{
                        ll_text_line.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    }

                    Iterator<String> rowKeys = jsonObject1.keys();
                    int index1 = 0;
                    while (rowKeys.hasNext()) {
                        String key = rowKeys.next();

                        TextView tv_text = new TextView(this);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Unlike the header, there is no bounds check here: a row with more keys
                        // than weightList has entries throws at get, which the outer catch
                        // discards, leaving that row and the totals unbuilt.
                        params1.width = (int) (width * ((double)weightList.get(index1) / totalWeight));
                        index1++;
                        // Gravity here places the cell inside the row's LinearLayout, while
                        // setGravity on the next line places the text inside the cell.
                        params1.gravity = Gravity.LEFT;
                        tv_text.setGravity(Gravity.CENTER_VERTICAL);
                        tv_text.setSingleLine();
                        tv_text.setLayoutParams(params1);
                        tv_text.setText(jsonObject1.optString(key));
                        tv_text.setHeight(100);
                        tv_text.setEllipsize(TextUtils.TruncateAt.END);
                        tv_text.setTextColor(getResources().getColor(R.color.color_333333));

                        ll_text_line.addView(tv_text);

                    }
                    // The row is attached only after all its cells are added, so a row that fails
                    // midway is never shown.
                    ll_line.addView(ll_text_line);
                }
            }

            // Rows of the totals section, one per "KVPList" element, in array order.
            ArrayList<TotalBean> totalBeans = new ArrayList<>();
            JSONArray jsonKey = objectroot.optJSONArray("KVPList");
            if(null!= jsonKey && jsonKey.length() >0){
                for (int i = 0; i < jsonKey.length(); i++) {

                    // getString, unlike the optString used for the banner, throws if the index has
                    // no value; each element is parsed on its own into a TotalBean.
                    totalBeans.add(new Gson().fromJson(jsonKey.getString(i),TotalBean.class));
                }

            }

            // The adapter gets the list even when it is empty, so the RecyclerView is always set
            // once parseData reaches this point.
            QdAdapter adapter  = new QdAdapter(TestActivity.this,totalBeans);
            // A GridLayoutManager with a span count of 1 gives a single column, one bean per row,
            // stacked vertically.
            GridLayoutManager layoutManager  =new GridLayoutManager(TestActivity.this,1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {

        }
    }
}
