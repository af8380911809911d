/*
 * Shows a JSON payload in a dialog as a table, an image card and a list of totals. onCreate binds
 * the views and waits for the header row's first layout, then passes the "qingdan" object to
 * parseData and the "imageText" object to setImage. parseData fills weightList from "weight" and
 * uses it, together with the header's measured width, to size header and row cells by column
 * position. Each step catches and prints its own errors, so a bad section leaves earlier views in
 * place and does not stop setImage.
 */
package com.talrotro.mall.fuping;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrotro.mall.QdAdapter;
import com.talrotro.mall.R;
import com.talrotro.mall.bean.TotalBean;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextDisplayTest2 extends Dialog {

    private TextView tv_title;
    private LinearLayout ll_head, ll_line;
    private RecyclerView recyclerView;
    /**
     * Column weights in the key order of the "weight" object, so entry i is the weight of column
     * i; parseData clears and refills it before any cell is sized.
     */
    private List<Integer> weightList = new ArrayList<>();
    private String content;
    private ImageView iv_image;
    private TextView tv_left_title, tv_sub_title;

    /**
     * The Display argument is neither stored nor used; only the context and the content string are
     * kept.
     */
    public TextDisplayTest2(Context context, Display display, String content) {
        super(context);
        this.content = content;
    }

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
        // Build the table once the header has been measured, since column widths depend on it
        ll_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the table is built once, not again on later
                // layout passes such as the one caused by the views added below.
                ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                try {
                    // Any parse failure here is printed, and the dialog keeps its layout
                    // defaults.
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing "qingdan" key gives an empty string, which parseData fails to
                    // parse and prints, after which setImage still runs.
                    parseData(jsonObject.optString("qingdan"));
                    setImage(jsonObject.optString("imageText"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Missing "imageUrl", "title" or "subtitle" keys become empty strings through optString rather
     * than errors; only text that is not a JSON object is caught and printed.
     */
    private void setImage(String imgJson) {
        try {
            JSONObject jsonObject = new JSONObject(imgJson);
            Glide.with(iv_image).load(jsonObject.optString("imageUrl")).into(iv_image);
            tv_left_title.setText(jsonObject.optString("title"));
            tv_sub_title.setText(jsonObject.optString("subtitle"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseData(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            tv_title.setText(jsonObject.optString("title"));
            JSONObject weight = jsonObject.optJSONObject("weight");
            // If "weight" or "head" is absent, optJSONObject returns null and keys() throws; the
            // catch below then skips all headers, rows and totals.
            Iterator<String> keys = weight.keys();
            weightList.clear();
            int total = 0;
            while (keys.hasNext()) {
                String next = keys.next();
                weightList.add(weight.optInt(next));
                // For weights {"a":1,"b":3} this gives weightList [1, 3] and total 4; a value that
                // is not a number counts as 0 through optInt.
                total += weight.optInt(next);
            }
            JSONObject head = jsonObject.optJSONObject("head");
            Iterator<String> headKeys = head.keys();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ll_head.removeAllViews();
            // The width is already measured because this runs from the layout listener; if called
            // before layout it would be 0 and every weighted cell would get width 0.
            int width = ll_head.getMeasuredWidth();
            int index = 0;
            while (headKeys.hasNext()) {
                String headKey = headKeys.next();
                TextView tv = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (weightList.size() > index) {
                    // With width 800 and weights [1, 3], columns get 200 and 600 pixels; if all
                    // weights are 0, 0 / 0.0 is NaN and the cast yields width 0, while headers
                    // past the last weight keep WRAP_CONTENT.
                    params.width = (int) (width * (weightList.get(index) / (double) total));
                }
                index++;
                tv.setSingleLine();
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setLayoutParams(params);
                tv.setText(head.optString(headKey));
                tv.setMaxLines(1);
                // The height is in pixels, so rows are not scaled for screen density.
                tv.setHeight(100);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextColor(getContext().getResources().getColor(R.color.color_39b8ef));
                ll_head.addView(tv);

            }
            JSONArray list = jsonObject.optJSONArray("list");
            ll_line.removeAllViews();
            if (null != list && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    // Each element must be a JSON object, or the cast throws; the catch below then
                    // stops adding rows and skips the totals list.
                    JSONObject jo = (JSONObject) list.get(i);
                    LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_list, null);
                    // Rows alternate backgrounds: indexes 0, 2, 4 get color_f8f8f8 and 1, 3, 5 get
                    // color_ffffff.
                    if (i % 2 == 0) {
                        item.setBackgroundColor(getContext().getResources().getColor(R.color.color_f8f8f8));
                    } else {
                        item.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                    }
                    Iterator<String> keys1 = jo.keys();
                    // Cells are matched to weights by position j, not by key name, so a row whose
                    // keys come in a different order than "weight" gets widths from other columns.
                    int j = 0;
                    while (keys1.hasNext()) {
                        String next = keys1.next();
                        TextView tv1 = new TextView(getContext());
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // As in the header, cells beyond the number of weights keep WRAP_CONTENT.
                        if (weightList.size() > j) {
                            params1.width = (int) (width * (weightList.get(j) / (double) total));
                        }
                        params1.gravity = Gravity.LEFT;
                        j++;
                        tv1.setSingleLine();
                        tv1.setGravity(Gravity.CENTER_VERTICAL);
                        tv1.setLayoutParams(params1);
                        tv1.setText(jo.optString(next));
                        tv1.setHeight(100);
                        tv1.setEllipsize(TextUtils.TruncateAt.END);
                        tv1.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                        item.addView(tv1);
                    }
                    ll_line.addView(item);
                }

            }


            // An absent or empty "KVPList" still installs an adapter, with an empty list.
            List<TotalBean> totalBeans = new ArrayList<>();
            JSONArray kvpList = jsonObject.optJSONArray("KVPList");
            if (null != kvpList && kvpList.length() > 0) {
                for (int j = 0; j < kvpList.length(); j++) {
                    // Each entry is read back as a JSON string and mapped onto TotalBean by Gson.
                    TotalBean totalBean = new Gson().fromJson(kvpList.getString(j), TotalBean.class);
                    totalBeans.add(totalBean);
                }
            }
            QdAdapter qdAdapter = new QdAdapter(getContext(), totalBeans);
            // A grid with one span lays the totals out as a single vertical column.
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
}
