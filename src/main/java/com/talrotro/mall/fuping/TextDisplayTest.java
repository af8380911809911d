/*
 * Shows a table and an image banner, in a plain Dialog, built from one JSON string. After
 * ll_head's first layout, onGlobalLayout runs once. It passes the "qingdan" object text to
 * parseData and the "banner" array text to setBannerData. parseData fills weightList from "weight"
 * and sizes each header and row cell as its weight's share of ll_head's measured width, so columns
 * line up by position. setBannerData maps the array onto BannerBeans for a banner whose images
 * Glide loads. Each step logs and swallows its own exceptions, so bad data leaves the views partly
 * filled.
 */
package com.talrotro.mall.fuping;

import android.app.Dialog;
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

public class TextDisplayTest extends Dialog {

    /**
     * JSON text from the constructor, parsed only after ll_head is laid out.
     */
    private String content;
    private Banner banner;
    private LinearLayout ll_line,ll_head;
    private TextView tv_title;
    private RecyclerView recyclerView;
    /**
     * Column weights in the "weight" object's key order. parseData clears and refills it, and
     * entry k sizes the k-th header cell and the k-th cell of each row.
     */
    private List<Integer> weightList=new ArrayList<>();
    public TextDisplayTest(Context outerContext, Display display, String content) {
        super(outerContext);
        this.content=content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_text);
        banner=findViewById(R.id.banner);
        tv_title=findViewById(R.id.tv_title);
        ll_head=findViewById(R.id.ll_head);
        ll_line=findViewById(R.id.ll_line);
        recyclerView=findViewById(R.id.recycleview);
        // the table columns need the measured width of ll_head, so wait for the first layout pass
        ll_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the build run once; the cells added later
                // trigger more layout passes that would otherwise rebuild everything.
                ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    // parseData catches its own errors, so the banner still loads when the table
                    // data is bad.
                    parseData(jsonObject.optString("qingdan"));
                    setBannerData(jsonObject.optString("banner"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void setBannerData(String content){
        try {
            List<BannerBean> bannerList=new ArrayList<>();
            // Text that is not a JSON array throws and is caught below, leaving the banner without
            // an adapter; an empty array gives an adapter with no pages.
            JSONArray jsonArray=new JSONArray(content);
            if (jsonArray.length()>0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    bannerList.add(new Gson().fromJson(jsonArray.optString(i), BannerBean.class));
                }
            }
            // The indicator is attached to the banner that setAdapter returns.
            banner.setAdapter(new BannerImageAdapter<BannerBean>(bannerList) {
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
     * Builds the table from one object holding "title", "weight", "head", a "list" array of row
     * objects and a "KVPList" array. A single catch covers the body, so the first failure skips
     * every later step.
     */
    private void parseData(String jsonData){
        int weight=0;
        JSONObject jsonObject=null;
        JSONObject jsonObjectHead=null;
        Iterator<String> keysHead=null;
        try {
            jsonObject=new JSONObject(jsonData);
            String title=jsonObject.optString("title");
            tv_title.setText(title);
            JSONObject weightObj=jsonObject.optJSONObject("weight");
            // A missing "weight" makes weightObj null, so keys() throws and parseData ends with
            // only the title set.
            Iterator<String> keysWeight = weightObj.keys();
            weightList.clear();
            while (keysWeight.hasNext()){
                String key = keysWeight.next();
                weightList.add(weightObj.optInt(key));
                weight+=weightObj.optInt(key);
            }
            jsonObjectHead=jsonObject.optJSONObject("head");
            keysHead = jsonObjectHead.keys();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ll_head.removeAllViews();
            // Valid only because parseData runs in the layout callback; before the first layout
            // this is 0 and every weighted cell would be 0 px wide.
            int width=ll_head.getMeasuredWidth();
            int k =0;
            // Header keys pair with weights by position; headers past the end of weightList keep
            // WRAP_CONTENT.
            while (keysHead.hasNext()){
                String key = keysHead.next();
                TextView textView=new TextView(getContext());
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                if (weightList.size()>k){
                    // column width is its share of the total weight
                    // Example: width 900 and weights 1,2 give 300 and 600. The cast truncates, so
                    // a width of 100 split 1,1,1 gives 33 each.
                    layoutParams.width=(int) (width*((double) weightList.get(k)/weight));
                }
                k++;
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine();
                textView.setLayoutParams(layoutParams);
                textView.setText(jsonObjectHead.optString(key));
                textView.setMaxLines(1);
                // setHeight takes pixels, so header cells are 100 px tall at any density.
                textView.setHeight(100);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_39b8ef));
                ll_head.addView(textView);
            }

            JSONArray jsonArray=jsonObject.optJSONArray("list");
            ll_line.removeAllViews();
            // A missing or empty "list" adds no rows, leaving ll_line empty after the clear above.
            if (jsonArray!=null&&jsonArray.length()>0){
                for (int l = 0; l < jsonArray.length(); l++) {
                    // A non-object element throws ClassCastException, which ends parseData before
                    // the remaining rows, the totals and the adapter are built.
                    JSONObject jsonObject1= (JSONObject) jsonArray.get(l);
                    // No parent is passed, so item_list's root layout attributes are not applied
                    // and ll_line supplies default params in addView.
                    LinearLayout layout=(LinearLayout)inflater.inflate(R.layout.item_list,null);
                    // Even indexes get color_f8f8f8 and odd ones color_ffffff, striping the rows.
                    if (l % 2 == 0) {
                        layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_f8f8f8));
                    } else {
                        layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                    }
                    // Cells match columns only by position, so each row must order its keys like
                    // "head" for values to sit under the right header.
                    Iterator<String> keys = jsonObject1.keys();
                    int count=0;
                    while (keys.hasNext()){
                        String key = keys.next();
                        TextView textView=new TextView(getContext());

                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // As in the header, cells beyond the number of weights keep WRAP_CONTENT.
                        if (weightList.size()>count){
                            layoutParams.width=(int)(width*((double) weightList.get(count)/weight));
                        }
                        layoutParams.gravity= Gravity.LEFT;
                        count++;
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setSingleLine();
                        textView.setLayoutParams(layoutParams);
                        textView.setText(jsonObject1.optString(key));
                        textView.setHeight(100);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                        layout.addView(textView);
                    }
                    ll_line.addView(layout);
                }
            }

            List<TotalBean> totalBeans=new ArrayList<>();
            JSONArray jsonArrayTotal=jsonObject.optJSONArray("KVPList");
            // A missing "KVPList" still reaches the adapter, just with an empty list.
            if (jsonArrayTotal!=null&&jsonArrayTotal.length()>0){
                for (int i = 0; i < jsonArrayTotal.length(); i++) {
                    // getString returns each element's JSON text for Gson to map onto TotalBean.
                    totalBeans.add(new Gson().fromJson(jsonArrayTotal.getString(i), TotalBean.class));
                }
            }
            QdAdapter qdAdapter=new QdAdapter(getContext(),totalBeans);
            GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(qdAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        super.show();
    }
}
