/*
 * Builds a receipt-style screen from JSON strings embedded in the activity: a title, a header row,
 * striped item rows and a list of name/value totals, plus an image with two captions. onCreate
 * only binds views and waits for the first global layout pass, because the column widths come from
 * the measured width of ll_head. Only then does it call parseData and setImage. parseData first
 * collects the weights and their sum into weightList, and the header loop and every row loop then
 * read those by position, so the three key sets must line up. Any exception ends the build, and
 * the views already added stay on screen.
 */
package com.talrotro.mall;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrotro.mall.bean.TotalBean;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestActivity2 extends Activity {
    private TextView tv_title;
    /**
     * Holds one TextView per key of the "head" object. parseData empties and refills it.
     */
    private LinearLayout ll_head;
    /**
     * Holds one inflated item_list row per element of "list". parseData empties and refills it.
     */
    private LinearLayout ll_line;

    private RecyclerView recyclerView;
    private ImageView iv_image;
    private TextView tv_left_title;
    private TextView tv_sub_title;
    /**
     * Receipt payload. It has "title"; "weight" with numeric strings per column key; "head" with
     * the header text per key; "list" with rows using the same keys; and "KVPList" with name/value
     * objects for the totals list.
     */
    private String data = "{\n" +
            "        \"title\": \"示例饮品店欢迎您\",\n" +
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
     * JSON array of objects, each with a single imageUrl field.
     */
    private String bannerdata = "[" +
            "{" +
            "\"imageUrl\":\"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606389177905&di=ebf89d6e5cc71f0a524dec45f5ec024c&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20180728%2F3e048d9dbd394712a02899780070ae38.jpeg\"" +
            "}," +
            "{" +
            "\"imageUrl\":\"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606389177905&di=ebf89d6e5cc71f0a524dec45f5ec024c&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20180728%2F3e048d9dbd394712a02899780070ae38.jpeg\"" +
            "}" +
            "]";

    /**
     * Single object with title, subtitle and imageUrl, read by setImage.
     */
    private String texts = "{\n" +
            "\"title\":\"1\",\n" +
            "\"subtitle\":\"2\",\n" +
            "\"imageUrl\":\"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606569909785&di=175d5dd5b56e370bfc8d6029782d1cd6&imgtype=0&src=http%3A%2F%2Fh.hiphotos.baidu.com%2Fbaike%2Fpic%2Fitem%2Fe824b899a9014c0811428c29047b02087af4f4c5.jpg\"\n" +
            "}";

    /**
     * Column weights in key iteration order of the "weight" object. The header loop and the row
     * loop both use the same index into this list.
     */
    private List<Integer> weightList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_show_text2);

        tv_title = findViewById(R.id.tv_title);
        ll_head = findViewById(R.id.ll_head);
        ll_line = findViewById(R.id.ll_line);
        recyclerView = findViewById(R.id.recycleview);
        iv_image = findViewById(R.id.iv_image);
        tv_left_title = findViewById(R.id.tv_left_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);

        // ll_head has no measured width until layout has run, so building the table is deferred to
        // the first global layout callback.
        ll_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the build run once. Without it, every later
                // layout pass, including those caused by the views parseData adds, would clear and
                // rebuild the table again.
                ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                parseData();
                setImage();

            }
        });

    }

    /**
     * Reads texts, hands imageUrl to Glide for iv_image, and fills the two captions. optString
     * yields an empty string for a missing key, so an absent field blanks its view instead of
     * throwing.
     */
    private void setImage() {
        try {
            JSONObject jsonObject = new JSONObject(texts);
            // Glide.with(view) ties the request to that view's lifecycle, so the load is dropped
            // if the view goes away.
            Glide.with(iv_image).load(jsonObject.optString("imageUrl")).into(iv_image);

            tv_left_title.setText(jsonObject.optString("title"));
            tv_sub_title.setText(jsonObject.optString("subtitle"));

        } catch (Exception e) {
            // Only a parse failure of texts lands here. The image and captions are then left as
            // the layout defines them.
            e.printStackTrace();
        }
    }

    /**
     * Sets the title, then computes weights before building the header and the rows, because both
     * need totalWeight. Finally it maps KVPList into TotalBean objects for the RecyclerView. A
     * missing "weight" or "head" object makes keys() run on null, which jumps to the catch with
     * only the title set.
     */
    private void parseData() {
        try {
            //data
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            tv_title.setText(title);

            //weight
            JSONObject jsonObject1 = jsonObject.optJSONObject("weight");
            Iterator<String> it = jsonObject1.keys();
            // Clearing keeps a repeat call from appending a second set of weights behind the
            // first.
            weightList.clear();
            int totalWeight = 0;
            while (it.hasNext()) {// 遍历JSONObject
                //key
                String key = it.next();
                // optInt converts numeric strings such as "2" to 2. A value that is not a number
                // gives 0, so that column gets no width share.
                int weight = jsonObject1.optInt(key);
                weightList.add(weight);
                // totalWeight is the sum of all weights. With the sample 2,1,1,1,2 it is 7.
                totalWeight += jsonObject1.optInt(key);
            }

            //head
            JSONObject jsonObject2 = jsonObject.optJSONObject("head");
            Iterator<String> head = jsonObject2.keys();
            LayoutInflater layoutInflater = LayoutInflater.from(TestActivity2.this);

            // Drops any children already in ll_head so the header holds exactly one cell per head
            // key.
            ll_head.removeAllViews();
            int index = 0;
            // The same width is shared by the header cells and the row cells, so the row columns
            // line up under the header.
            int measuredWidth = ll_head.getMeasuredWidth();
            while (head.hasNext()) {// 遍历JSONObject
                //key
                String key = head.next();
                //create textivew
                TextView textView = new TextView(TestActivity2.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // columns without a weight keep wrap_content width
                if (weightList.size() > index) {
                    int weight = weightList.get(index);
                    // Width is this column's share of the full width. For example, with a width of
                    // 700 and weights 2,1,1,1,2 (sum 7), the cells get 200, 100, 100, 100 and 200.
                    // The cast truncates, so the cells can sum to slightly less than the full
                    // width.
                    int width = (int) (measuredWidth * (weight * 1.0 / totalWeight));
                    layoutParams.width = width;
                }
                textView.setSingleLine();
                index += 1;
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLayoutParams(layoutParams);
                textView.setText(jsonObject2.optString(key));
                textView.setMaxLines(1);
                // Height is given in pixels, not dp, so the physical row height differs across
                // screen densities.
                textView.setHeight(100);
                // Together with the single-line setting, text longer than the computed width is
                // cut with a trailing ellipsis.
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(getResources().getColor(R.color.color_39b8ef));
                ll_head.addView(textView);
            }

            //List
            JSONArray jsonArray = jsonObject.optJSONArray("list");

            // Removes the rows of any earlier build before new ones are added.
            ll_line.removeAllViews();
            // A missing or empty "list" skips the rows, but the KVPList section below still runs.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The cast throws if an element is not an object, and that ends the build
                    // through the outer catch.
                    JSONObject objects = (JSONObject) jsonArray.get(i);

                    // Inflating with a null root means the layout params declared on the XML root
                    // are not applied. The row gets its params from ll_line when added.
                    LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.item_list, null);
                    // Even indexes get the shaded colour and odd ones white, so the first row is
                    // shaded and the rows alternate from there.
                    if (i % 2 == 0) {
                        linearLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
                    } else {
                        linearLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    }

                    Iterator<String> linelist = objects.keys();
                    // The index restarts at 0 for each row, so each row's first key takes the
                    // first column's width.
                    index = 0;
                    while (linelist.hasNext()) {
                        //key
                        String key = linelist.next();
                        //create textivew
                        TextView textView = new TextView(TestActivity2.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Unlike the header loop, this line does not check the size. Each row must
                        // have no more keys than there are weights, or get throws and the build
                        // stops at this row.
                        int weight = weightList.get(index);
                        int width = (int) (measuredWidth * (weight * 1.0 / totalWeight));

                        layoutParams.width = width;
                        // Left gravity places the cell at the start of the row's cross axis. The
                        // text itself is centred vertically by the view's own gravity.
                        layoutParams.gravity = Gravity.LEFT;
                        index += 1;
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setSingleLine();
                        textView.setLayoutParams(layoutParams);
                        textView.setText(objects.optString(key));
                        textView.setHeight(100);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setTextColor(getResources().getColor(R.color.color_333333));
                        linearLayout.addView(textView);
                    }

                    ll_line.addView(linearLayout);

                }
            }


            //KVPList
            List<TotalBean> totalBeans = new ArrayList<>();
            // A missing KVPList leaves totalBeans empty, and the adapter still gets set with no
            // items.
            JSONArray jsonArray1 = jsonObject.optJSONArray("KVPList");
            if (jsonArray1 != null && jsonArray1.length() > 0) {
                for (int i = 0; i < jsonArray1.length(); i++) {
                    // getString on an object element returns its JSON text, which Gson maps back
                    // onto TotalBean.
                    TotalBean totalBean = new Gson().fromJson(jsonArray1.getString(i), TotalBean.class);
                    totalBeans.add(totalBean);
                }
            }
            //adapter
            QdAdapter qdAdapter = new QdAdapter(TestActivity2.this, totalBeans);
            // A grid with a span count of 1 lays the totals out as a single vertical column.
            recyclerView.setLayoutManager(new GridLayoutManager(TestActivity2.this, 1));
            recyclerView.setAdapter(qdAdapter);

        } catch (Exception e) {
            // malformed data: stop building the table
        }
    }

    private void paraWeight() {

    }

}
