package com.oblatia.app.common.skin;

/**
 * A skin: an APK holding the skin's resources under the app's resource names.
 */
public class SkinModel extends DecorationModel {
    private static final long serialVersionUID = 1L;

    public String skinName;
    public String skinPackageName;
    public int skin_type;
}
