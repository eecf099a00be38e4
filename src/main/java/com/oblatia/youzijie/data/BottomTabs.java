/*
 * Holds a response with code, message, status and a TreeSet of bottom-tab entries, each carrying
 * colors, images, a title and a redirect target.
 */
package com.oblatia.youzijie.data;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.TreeSet;

public class BottomTabs implements Serializable
{
	public int code;
	public String msg;
	public boolean status;
	public TreeSet<TabItemInfo> data;

	public BottomTabs(){

	}

	public class TabItemInfo implements java.io.Serializable,Comparable
	{
		public String text_color;
		public String selected_text_color;
		public String image;
		public String selected_image;
		public int index;
		public String title ;
		public boolean status = true;
		public RedirectValue redirect_value;

		public int redirect_type;


		/**
		 * Orders tabs by ascending index. Two tabs with the same index compare as 0, so the
		 * TreeSet keeps only the first one added. Any object that is not a TabItemInfo sorts after
		 * this one.
		 */
		@Override
		public int compareTo(@NonNull Object o) {
			if(o != null && o instanceof  TabItemInfo){
				TabItemInfo compareObj = (TabItemInfo)o;
				if(this.index > compareObj.index){
					return 1;
				}
				else if(this.index == compareObj.index){
					return 0;
				}
				else{
					return -1;
				}
			}
			return 1;
		}
	}

	public class RedirectValue implements java.io.Serializable{
		public String params = "";
		public String channel_name = "";
		public int channel_id;
		public int channel_type;
	}

}
