/*
 * Holds one banner entry read from a JSON object, with its picture, link and redirect settings and
 * its play count. Equality and hashing use only id, so banners with the same id count as one in
 * sets and maps. equals can be taken over at run time through the PatchProxy redirect.
 */
package com.quavolix.ecoucoin.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public String name;
    public String sub_name;
    public String picture_url;
    public String picture_type;
    public int link_type;
    public String link_value;
    public int shop_type;
    public String redirect_url;
    public int redirect_type;
    public int play_times;
    public int show_count;

    public BannerModel() {
    }

    public BannerModel(JSONObject object) {
        // All fields are read in one try block, so an exception from any getter leaves that field
        // and every later one at its Java default.
        try {
            id = EcoStringUtils.getJsonLong(object, "id");
            name = StringUtils.getJsonString(object, "name");
            sub_name = StringUtils.getJsonString(object, "sub_name");
            picture_url = StringUtils.getJsonString(object, "picture_url");
            picture_type = StringUtils.getJsonString(object, "picture_type");
            link_type = StringUtils.getJsonInt(object, "link_type");
            link_value = StringUtils.getJsonString(object, "link_value");
            redirect_type = StringUtils.getJsonInt(object, "redirect_type");
            redirect_url = StringUtils.getJsonString(object, "redirect_url");
            shop_type = StringUtils.getJsonInt(object, "shop_type");

            play_times = StringUtils.getJsonInt(object, "play_times");
            // When parsing reaches this point, values of zero or below become 1: -3 turns into 1,
            // while 5 stays 5.
            if (play_times <= 0) {
                play_times = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object object) {
        // If a redirect is installed and PatchProxy reports support for this call, its result
        // replaces the id comparison below.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 600)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 600);
        } else {
            if (object == null)
                return false;
            if (object instanceof BannerModel) {
                BannerModel other = (BannerModel) object;
                if (this.id == other.id) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, so id 0x100000001
        // gives 1 ^ 1 = 0. Equal ids give equal hashes, as equals requires.
        return (int) (id ^ (id >>> 32));
    }
}
