/*
 * Holds loading tips: a list of text tips and, for the JSON-object constructor, the first
 * image-tip URL. getRefreshingLabel returns one tip chosen at random, or an empty string when none
 * were parsed. A hot-fix patch can replace that method at runtime through PatchProxy.
 */
package com.quavolix.ecoucoin.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类的用途： 加载提示语
 *
 */
public class TaeTipsModel implements Serializable{

	public static ChangeQuickRedirect changeQuickRedirect;

	public TaeTipsModel(JSONObject jo) {
		try {
			// 图片链接
			JSONArray imageArray = jo.getJSONArray("image_tips");
			// Only the first image entry is kept; the rest of the array is ignored.
			if (imageArray != null && imageArray.length() > 0) {
				image_tips = (String) imageArray.get(0);
			}
			// 文字提示
			JSONArray jsonArray = jo.getJSONArray("text_tips");
			// getJSONArray throws JSONException for a missing key. If "image_tips" is absent, that
			// happens before this point and tips stays null; if "text_tips" is absent, tips stays
			// an empty list.
			tips = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				tips.add((String) jsonArray.get(i));	
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public TaeTipsModel(JSONArray ja) {
		try {		
			// 文字提示
			tips = new ArrayList<String>();
			// Each element is cast to String, and the catch covers any Exception, so a bad element
			// ends the loop with earlier tips kept.
			for (int i = 0; i < ja.length(); i++) {
				tips.add((String) ja.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<String> tips;
	private String image_tips;

	
	/**
	 * 
	 * @return
	 * 提示语字符串
	 */
	public String getRefreshingLabel() {
		// 热修复补丁分发
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 619)) {
			// When a patch is installed and supports this method, its result is returned and the
			// body below is skipped.
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 619);
		}
		// Stays empty when tips is null or empty, so callers always get a non-null string.
		String tip = "";
		try {
			if (null != tips && tips.size() > 0) {
				int size = tips.size();					
				Random rd = new Random();
				// nextInt(size) yields 0 to size-1; with 3 tips the index is 0, 1 or 2, each
				// equally likely per call.
				int index = rd.nextInt(size);
				tip = tips.get(index);
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tip;
	}

	/**
	 * 
	 * @return
	 * 提示语图片url
	 */
	public String getImage_tips() {
		return image_tips;
	}
	
}
