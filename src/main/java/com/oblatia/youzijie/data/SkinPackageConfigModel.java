package com.oblatia.youzijie.data;

import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.sdk.common.database.BaseDO;

/**
 * The skin the server prescribes (app setting "simple_theme": {"id", "name", "package_name",
 * "version", "url"}), and, once it is in use, the stored config of the skin (ThemeManager).
 */
public class SkinPackageConfigModel extends BaseDO {

    public int id;
    public String name;
    public String package_name;
    public int version;
    public String url;

    public SkinPackageConfigModel() {
    }

    /** The config of a downloaded skin. */
    public SkinPackageConfigModel(SkinModel model) {
        id = model.id;
        name = model.skinName;
        package_name = model.skinPackageName;
        version = model.version;
        url = model.url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getVersion() {
        return version;
    }

    /** The skin to download: a skin file (skin_type 1). */
    public SkinModel transform() {
        SkinModel model = new SkinModel();
        model.id = id;
        model.version = version;
        model.url = url;
        model.skinName = name;
        model.skinPackageName = package_name;
        model.skin_type = 1;
        return model;
    }
}
