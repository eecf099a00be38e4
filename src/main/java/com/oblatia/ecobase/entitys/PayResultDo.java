/*
 * Parses a payment result string of semicolon-separated key={value} parts into three string
 * fields, leaving a field null when its part is absent or malformed.
 */
package com.oblatia.ecobase.entitys;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 支付结果实体类
 */
public class PayResultDo implements Serializable {

	// resultStatus={...};memo={...};result={...}
	public String resultStatus;
	public String memo;
	public String result;

	public PayResultDo() {

	}

	/**
	 * Example: "resultStatus={A};memo={};result={B}" gives resultStatus "A", memo "" and result
	 * "B"; null or empty input leaves all three null.
	 */
	public PayResultDo(String strRet) {
		if (!TextUtils.isEmpty(strRet)) {
			String[] temp = strRet.split(";");
			try {
				int size = temp.length;
				for (int i = 0; i < size; i++) {
					try {
						if (temp[i].startsWith("resultS")) {
							resultStatus = getStr(temp[i]);
						} else if (temp[i].startsWith("memo")) {
							memo = getStr(temp[i]);
						} else if (temp[i].startsWith("result=")) {
							result = getStr(temp[i]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 取出花括号中的值
	private String getStr(String str) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 3455)) {
			return (String)PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 3455);
		}
		// Without "}" indexOf gives -1 and substring throws; without "{" the start becomes 0, so
		// "memo=x}" yields "memo=x".
		return str.substring(str.indexOf("{") + 1, str.indexOf("}"));
	}

	public static ChangeQuickRedirect changeQuickRedirect;
}
