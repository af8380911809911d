/*
 * Builds a secondary-display screen that renders one JSON string as a banner carousel, a title, a
 * table and a list of totals. The constructor only stores the text. onCreate binds the views and
 * then waits for the first global layout, because column widths are computed from the header row's
 * measured width, which is zero before layout. The "qingdan" part then feeds parseData, which
 * fills the title, header, rows and totals, and the "banner" part feeds setBannerData. weightList
 * is shared between the header pass and the row pass, so both must come from the same parse.
 */
package com.talrotro.mall.fuping;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrotro.mall.QdAdapter;
import com.talrotro.mall.R;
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
 * 第二屏 单独一个清单界面
 * 1.banner
 * 2.标题
 * 3.表格
 * 4.总计金额
 */

public class TextDisplay extends BasePresentation {

    private LinearLayout ll_head;//表头
    private LinearLayout ll_line;//第一行

    private TextView tv_title;
    /**
     * Column weights in the iteration order of the "weight" object; index i sizes column i of the
     * header and of every row.
     */
    private List<Integer> weightList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Raw JSON given at construction, read only after the header has been laid out.
     */
    private String content;
    private Banner banner;


    public TextDisplay(Context outerContext, Display display, String content) {
        super(outerContext, display);
        this.content = content;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_text);
        banner = findViewById(R.id.banner);
        tv_title = findViewById(R.id.tv_title);
        ll_head = findViewById(R.id.ll_head);
        ll_line = findViewById(R.id.ll_line);
        recyclerView = findViewById(R.id.recycleview);

        ViewTreeObserver viewTreeObserver = ll_head.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the parse runs once; otherwise every later layout pass would
                // rebuild the table and the banner.
                ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // If content is not valid JSON nothing is shown; parseData and setBannerData each
                // catch their own errors, so a bad table still lets the banner load.
                try {
                    JSONObject object = new JSONObject(content);
                    // optString returns nested objects as JSON text, so "qingdan" may be an object
                    // or a JSON string; a missing key gives "" and parsing fails.
                    String qingdan = object.optString("qingdan");
                    parseData(qingdan);
                    String bannerstr = object.optString("banner");
                    setBannerData(bannerstr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Parses a JSON array whose elements become BannerBean objects, then installs an image adapter
     * in which Glide loads each imageUrl. An empty array gives an empty adapter. Text that is not
     * an array, such as the "" from a missing key, throws before the adapter is set.
     */
    public void setBannerData(String bannerstr) {
        try {
            List<BannerBean> bannerBeans = new ArrayList<>();
            JSONArray array = new JSONArray(bannerstr);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read back as JSON text for Gson, which fills imageUrl and
                    // ignores other keys.
                    BannerBean bannerBean = new Gson().fromJson(array.optString(i), BannerBean.class);
                    bannerBeans.add(bannerBean);
                }
            }
            banner.setAdapter(new BannerImageAdapter<BannerBean>(bannerBeans) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                    Glide.with(holder.itemView)
                            .load(data.imageUrl)
                            .into(holder.imageView);
                }
            }).setIndicator(new RectangleIndicator(getContext()));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects an object with title, weight, head, list and KVPList. All steps share one try, so a
     * missing weight or head object (optJSONObject gives null) stops everything after the title
     * has been set.
     */
    private void parseData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String title = object.optString("title");
            tv_title.setText(title);
            JSONObject weightObj = object.optJSONObject("weight");
            // Only the sequence of integer values is used, not the key names; allweight is their
            // sum and becomes the divisor for every column width.
            Iterator<String> weightKeys = weightObj.keys();
            int allweight = 0;
            weightList.clear();
            while (weightKeys.hasNext()) {
                String key = weightKeys.next();
                weightList.add(weightObj.optInt(key));
                allweight += weightObj.optInt(key);
            }
            JSONObject head = object.optJSONObject("head");
            Iterator<String> headKeys = head.keys();

            //添加小标题宽度
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Old header cells are cleared so a repeat call does not append a second header.
            ll_head.removeAllViews();
            // Non-zero only after layout, which is why parseData runs from the layout listener.
            int viewGroupWidth = ll_head.getMeasuredWidth();
            int i = 0;
            while (headKeys.hasNext()) {
                String key = headKeys.next();
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (weightList.size() > i) {
                    // Each column gets its share of the header width: weights 2, 1, 1 (sum 4) on
                    // an 800 px header give 400, 200 and 200. Header keys past the last weight
                    // keep WRAP_CONTENT.
                    layoutParams.width = (int) ((double) weightList.get(i) / allweight * viewGroupWidth);
                }
                textView.setSingleLine();
                i++;
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLayoutParams(layoutParams);
                textView.setText(head.optString(key));
                textView.setMaxLines(1);
                textView.setHeight(30);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_39b8ef));
                ll_head.addView(textView);


            }
            //添加数据
            JSONArray array = object.optJSONArray("list");// value 包含key和value key=名字 value=信息;
            ll_line.removeAllViews();
            if (array != null && array.length() > 0) {
                for (int j = 0; j < array.length(); j++) {


                    // Each entry must be a JSON object; any other value makes the cast throw, and
                    // the remaining rows and the totals are skipped.
                    JSONObject obj = (JSONObject) array.get(j);
                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_list, null);
                    // Rows alternate backgrounds, with index 0, 2, 4 and so on using color_f8f8f8
                    // and odd indexes using color_ffffff, to stripe the table.
                    if (j % 2 == 0) {
                        linearLayout.setBackgroundColor(getContext().getResources().getColor(R.color.color_f8f8f8));
                    } else {
                        linearLayout.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));

                    }

                    // Cells are matched to columns by position, not by key, so a row's keys must
                    // come in the same order as the header and weight keys for each value to sit
                    // under its heading.
                    Iterator<String> keys = obj.keys();  //每一行数据，单行数据有key和value
                    int m = 0;
                    while (keys.hasNext()) {
                        String key = keys.next();
                        TextView textView1 = new TextView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // As in the header, cells beyond the number of weights keep WRAP_CONTENT.
                        if (weightList.size() > m) {
                            layoutParams.width = (int) ((double) weightList.get(m) / allweight * viewGroupWidth);
                        }
                        layoutParams.gravity = Gravity.LEFT;
                        m++;

                        textView1.setGravity(Gravity.CENTER_VERTICAL);
                        textView1.setSingleLine();
                        textView1.setLayoutParams(layoutParams);
                        textView1.setText(obj.optString(key));
                        textView1.setHeight(30);
                        textView1.setEllipsize(TextUtils.TruncateAt.END);
                        textView1.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                        linearLayout.addView(textView1);
                    }
                    ll_line.addView(linearLayout);
                }

            }
            //总计
            ArrayList<TotalBean> totalBeans = new ArrayList<>();
            // Each entry is a JSON object with name and value, mapped to TotalBean.
            JSONArray array1 = object.optJSONArray("KVPList");
            if (array1 != null && array1.length() > 0) {
                for (int k = 0; k < array1.length(); k++) {

                    TotalBean totalBean = new Gson().fromJson(array1.getString(k), TotalBean.class);
                    totalBeans.add(totalBean);
                }

            }
            // A missing or empty KVPList still installs an adapter over an empty list; the
            // one-span grid lays the totals out as a single column.
            QdAdapter qdAdapter = new QdAdapter(getContext(), totalBeans);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.setAdapter(qdAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onSelect(boolean b) {

    }
}
