/*
 * Shows one screen that fills an image and two text views from a JSON string held in the texts
 * field. onCreate inflates the layout, looks up the three views into fields, and only then calls
 * setImage, which reads those fields. setImage parses texts, hands the imageUrl value to Glide to
 * load into the image view, and puts the title and subtitle values into the two text views. The
 * view fields are the only state shared between the two methods, so setImage must not run before
 * onCreate has assigned them.
 */
package com.talrotro.mall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestActivity1 extends Activity {

    /**
     * Assigned in onCreate from the inflated layout and null before that; setImage dereferences
     * this and the two text view fields below, so each must exist in layout_show_text1 under the
     * matching id.
     */
    private ImageView iv_image;
    private TextView tv_left_title;
    private TextView tv_sub_title;
    private String data = "{\n" +
            "        \"title\": \"星河茶饮欢迎您\",\n" +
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
    private String bannerdata = "[{\"imageUrl\":\"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606389177905&di=ebf89d6e5cc71f0a524dec45f5ec024c&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20180728%2F3e048d9dbd394712a02899780070ae38.jpeg\"},{\"imageUrl\":\"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606389177905&di=ebf89d6e5cc71f0a524dec45f5ec024c&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20180728%2F3e048d9dbd394712a02899780070ae38.jpeg\"}]";
    /**
     * JSON object with three string keys, title, subtitle and imageUrl, which are exactly the keys
     * setImage reads; renaming a key here without changing setImage leaves that view with an empty
     * string rather than an error.
     */
    private String texts = "{\n" +
            "\"title\":\"1\",\n" +
            "\"subtitle\":\"2\",\n" +
            "\"imageUrl\":\"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606569909785&di=175d5dd5b56e370bfc8d6029782d1cd6&imgtype=0&src=http%3A%2F%2Fh.hiphotos.baidu.com%2Fbaike%2Fpic%2Fitem%2Fe824b899a9014c0811428c29047b02087af4f4c5.jpg\"\n" +
            "}";

    private List<Integer> weightList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, as Android throws if an Activity's onCreate does not call through to the
        // superclass.
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, since those search the view hierarchy this
        // installs; called earlier they would return null and setImage would fail on the first
        // view it touches.
        setContentView(R.layout.layout_show_text1);
        iv_image = findViewById(R.id.iv_image);
        tv_left_title = findViewById(R.id.tv_left_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        // Placed after all three lookups because setImage reads every view field; moving it above
        // them would hit a null field.
        setImage();

    }

    /**
     * Parses texts and pushes its three values into the views; nothing is returned and any failure
     * is swallowed by the catch below, leaving the views as the layout defines them.
     */
    private void setImage() {
        try {
            // The org.json constructor throws JSONException when texts is not a well-formed
            // object, which jumps straight to the catch so none of the three views is changed.
            JSONObject obj = new JSONObject(texts);
            // Glide.with(view) ties the request to the lifecycle of the screen holding iv_image,
            // and into() only starts the load, so the image arrives later on the main thread
            // rather than before the next line runs. optString yields an empty string when
            // imageUrl is absent.
            Glide.with(iv_image).load(obj.optString("imageUrl")).into(iv_image);
            // optString returns an empty string for a missing key and converts non-string values
            // to text, so with texts as given this view shows 1; a missing key blanks the view
            // instead of throwing.
            tv_left_title.setText(obj.optString("title"));
            // Same lookup as the title; with texts as given this view shows 2.
            tv_sub_title.setText(obj.optString("subtitle"));
        } catch (Exception e) {
            // Only logs the stack trace; the Activity keeps running and the user sees no error.
            e.printStackTrace();
        }
    }
}
