/*
 * Shows a bottom dialog with three linked wheels for province, city and district, and reports the
 * picked ids and names to abstract callbacks. setArgs stores the starting ids and loads each level
 * from AddressController in order, because the city list depends on the resolved province id and
 * the district list on the resolved city id. initViews then fills the wheels from the parallel
 * arrays. Moving a wheel updates that level's id and name; when scrolling stops, the lower levels
 * reload from their first entry and onAddressChanged fires. The right button reports the choice as
 * confirmed, while the left button and dialog cancel report it as not confirmed.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.AddressController;
import com.oblatia.framework.ui.model.AddressModel;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AddressDialog extends BaseBottomDialog {
    /**
     * These ids belong to each AddressDialog instance. setArgs on that instance
     * overwrites them.
     */
    private int provinceId;
    private int cityId;
    private int districtId;

    //省/自治区/直辖市
    private String provinceName;
    //地级市
    private String cityName;
    //县
    private String districtName;

    /**
     * Position of the current choice in each level's parallel arrays; index i in the names, short
     * names and ids of a level all refer to the same region.
     */
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;
    private String[] provinceNames;
    private String[] cityNames;
    private String[] districtNames;
    /**
     * Short names are what the wheels display; full names are what the callbacks receive.
     */
    private String[] provinceShortNames;
    private String[] cityShortNames;
    private String[] districtShortNames;
    private int[] provinceIds;
    private int[] cityIds;
    private int[] districtIds;
    private String tag = "AddressDialog";

    public AddressDialog(Activity activity,int sheng, int shi,int qu) {
        super(activity,sheng,shi, qu);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_address;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }


    @Override
    public void initViews(Object... objs) {

        findViewById(R.id.linearLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button still passes the current values, but with result false, so
                // callers can tell cancel from confirm and still see the last state.
                AddressDialog.this.onAddressConfirmed(false, provinceId, cityId, districtId, provinceName, cityName, districtName);
                dismissDialog();
            }
        });
        findViewById(R.id.linearRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(tag, "返回结果:" + provinceName + "->" + cityName + "->" + districtName + "\n" + provinceId + "->" + cityId + "->" + districtId);
                AddressDialog.this.onAddressConfirmed(true, provinceId, cityId, districtId, provinceName, cityName, districtName);
                dismissDialog();
            }
        });

        final WheelView wheelS = (WheelView) findViewById(R.id.wheelSheng);
        final WheelView wheelSs = (WheelView) findViewById(R.id.wheelShi);
        final WheelView wheelQ = (WheelView) findViewById(R.id.wheelQu);
        wheelS.setCyclic(false);
        wheelSs.setCyclic(false);
        wheelQ.setCyclic(false);
        // Each setup reads the arrays and indexes that setArgs filled; if they are missing, the
        // setup's exception is caught and printed.
        setupProvinceWheel(wheelS, wheelSs, wheelQ);
        setupCityWheel(wheelSs, wheelQ);
        setupDistrictWheel(wheelQ);


        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog reports the same way as the left button, with result
                // false.
                AddressDialog.this.onAddressConfirmed(false, provinceId, cityId, districtId, provinceName, cityName, districtName);
            }
        });

    }

    /**
     * Errors from dismiss are printed rather than thrown, so the button handlers always finish.
     */
    private void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setArgs(Object... objs) {
        // Unboxing casts mean each entry must be an Integer; any other type throws
        // ClassCastException from here.
        provinceId = (int) objs[0];
        cityId = (int) objs[1];
        districtId = (int) objs[2];
        LogUtils.debug(tag, "设置:" + provinceId + "->" + cityId + "->" + districtId);
        reloadAddressData();
    }


    private void reloadAddressData() {
        // Opens the region database before the three lookups below.
        AddressController.getInstance().openDatabase(mContext);
        provinceGet(true);
        // cityGet searches the children of the already resolved provinceId for the stored cityId,
        // so a city id from another province falls back to that province's first city.
        cityGet(true,provinceId);
        districtGet(true,cityId);
    }

    private void provinceGet(boolean isEdit) {
        List<AddressModel> rs = AddressController.getInstance().getProvinces();
        // With no rows, each array gets a single blank entry with id -1, so the wheel still has
        // one row and index 0 stays valid; the selection becomes id -1 with an empty name.
        if (rs == null || rs.size() == 0) {
            provinceNames = new String[1];
            provinceIds = new int[1];
            provinceShortNames = new String[1];
            provinceNames[0] = "";
            provinceIds[0] = -1;
            provinceShortNames[0] = "";
            provinceId = -1;
            provinceName = "";
        } else {
            LogUtils.debug(tag, "获取省列表为：" + rs.size());
            provinceNames = new String[rs.size()];
            provinceIds = new int[rs.size()];
            provinceShortNames = new String[rs.size()];
            for (int i = 0; i < rs.size(); i++) {
                provinceNames[i] = rs.get(i).name;
                provinceIds[i] = rs.get(i).id;

                String shortProvince = "";
                // Names longer than 4 characters show only their first 3 characters, so a
                // 5-character name is cut to 3 while a 4-character name is kept whole.
                if (rs.get(i).name.length() > 4) {
                    shortProvince = rs.get(i).name.substring(0, 3);
                    provinceShortNames[i] = shortProvince;
                } else {
                    shortProvince = rs.get(i).name;
                    provinceShortNames[i] = shortProvince;
                }
            }

            // In edit mode the stored provinceId is searched for; if nothing matches,
            // provinceIndex keeps its earlier value, which is 0 on a new instance. Otherwise the
            // first province is chosen.
            if (isEdit) {
                for (int i = 0; i < provinceIds.length; i++) {
                    if (provinceIds[i] == provinceId) {
                        provinceIndex = i;
                        break;
                    }
                }
            } else {
                provinceIndex=0;
            }
            // provinceId and provinceName are overwritten with the entry at the chosen index.
            provinceId = provinceIds[provinceIndex];
            provinceName = provinceNames[provinceIndex];
            LogUtils.debug(tag, "初始化shengId：" + provinceId + "-->位置为：" + provinceIndex);
        }
    }

    private void cityGet(boolean isEdit,int sId) {
        // Cities are the child regions of sId, which is the resolved province id.
        List<AddressModel> rs = AddressController.getInstance().getRegionsByParentId(sId);
        if (rs == null || rs.size() == 0) {
            cityNames = new String[1];
            cityNames[0] = "";
            cityIds = new int[1];
            cityIds[0] = -1;
            cityShortNames = new String[1];
            cityShortNames[0] = "";
            cityId = -1;
            cityName = "";
        } else {
            LogUtils.debug(tag, "获取市列表为：" + rs.size());
            List<AddressModel> rs2 = new ArrayList<AddressModel>();
            // Only when exactly two rows come back are rows with an empty-string name dropped, and
            // a null row is kept; for example "X" and "" become just "X".
            if (rs.size() == 2) {
                for (AddressModel addressModel : rs) {
                    if (addressModel != null) {
                        if ("".equals(addressModel.name)) {
                            continue;
                        }
                    }
                    rs2.add(addressModel);
                }
            } else {
                rs2.addAll(rs);
            }
            cityNames = new String[rs2.size()];
            cityIds = new int[rs2.size()];
            cityShortNames = new String[rs2.size()];
            for (int i = 0; i < rs2.size(); i++) {
                cityNames[i] = rs2.get(i).name;
                cityIds[i] = rs2.get(i).id;

                String shortProvince = "";
                if (rs2.get(i).name.length() > 4) {
                    shortProvince = rs2.get(i).name.substring(0, 3);
                    cityShortNames[i] = shortProvince;
                } else {
                    shortProvince = rs2.get(i).name;
                    cityShortNames[i] = shortProvince;
                }
            }
            if (isEdit) {
                // Unlike the province level, the index is reset to 0 first, so an unmatched city
                // id selects the first city.
                cityIndex = 0;
                for (int i = 0; i < cityIds.length; i++) {
                    if (cityIds[i] == cityId) {
                        cityIndex = i;
                        break;
                    }
                }
            } else {
                cityIndex=0;
            }

            cityId = cityIds[cityIndex];
            cityName = cityNames[cityIndex];
            LogUtils.debug(tag, "初始化shiId：" + cityId + "-->位置为：" + cityIndex);
        }
    }

    private void districtGet(boolean isEdit, int sId) {
        // Districts come from getSubRegions rather than getRegionsByParentId; the same blank -1
        // placeholder is used when nothing comes back.
        List<AddressModel> rs = AddressController.getInstance().getSubRegions(sId);
        if (rs == null || rs.size() == 0) {
            districtNames = new String[1];
            districtShortNames = new String[1];
            districtIds = new int[1];
            districtNames[0] = "";
            districtIds[0] = -1;
            districtShortNames[0] = "";
            districtId = -1;
            districtName = "";
        } else {
            LogUtils.debug(tag, "获取区列表为：" + rs.size());
            districtNames = new String[rs.size()];
            districtShortNames = new String[rs.size()];
            districtIds = new int[rs.size()];
            for (int i = 0; i < rs.size(); i++) {
                String dis = rs.get(i).name;
                districtNames[i] = dis;

                String shortDis = "";
                if (dis.length() > 4) {
                    shortDis = dis.substring(0, 3);
                    districtShortNames[i] = shortDis;
                } else {
                    shortDis = dis;
                    districtShortNames[i] = shortDis;
                }

                districtIds[i] = rs.get(i).id;
            }
            if (isEdit) {
                // Reset-then-search as for cities: an unknown district id selects the first
                // district.
                districtIndex = 0;
                for (int i = 0; i < districtIds.length; i++) {
                    if (districtIds[i] == districtId) {
                        districtIndex = i;
                        break;
                    }
                }
            } else {
                districtIndex=0;
            }
            districtId = districtIds[districtIndex];
            districtName = districtNames[districtIndex];
            LogUtils.debug(tag, "初始化quId：" + districtId + "-->位置为：" + districtIndex);
        }
    }

    private void setupProvinceWheel(final WheelView wheelS, final WheelView wheelSs, final WheelView wheelQ) {
        try {
            LogUtils.debug(tag, "设置省适配器：" + provinceNames.length + "-->");
            // Wheel positions map directly to array indexes; each loader sizes the short-name,
            // name and id arrays alike.
            wheelS.setAdapter(provinceShortNames);
            wheelS.setCurrentItem(provinceIndex);
            wheelS.addChangingListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    try {
                        LogUtils.debug(tag, "resetWheelSheng addChangingListener-->");
                        // Only the province id and name follow the wheel here; the city and
                        // district lists are not reloaded until scrolling finishes.
                        provinceId = provinceIds[newValue];
                        provinceName = provinceNames[newValue];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            wheelS.setOnScrollListener(new WheelView.OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                    LogUtils.debug(tag, "resetWheelSheng onScrollingStarted-->");
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    try {
                        LogUtils.debug(tag, "resetWheelSheng onScrollingFinished-->");
                        // With isEdit false the first city is chosen, so cityIds[0] equals the
                        // cityId just set and its districts load next; the else branch passes -1
                        // when the city array is empty.
                        cityGet(false, provinceId);
                        if (cityIds.length > 0) {
                            districtGet(false, cityIds[0]);
                        } else {
                            districtGet(false, -1);
                        }
                        // The wheels are refilled after both loads, so they show the new lists at
                        // index 0, where cityIndex and districtIndex now point.
                        setupCityWheel(wheelSs, wheelQ);
                        setupDistrictWheel(wheelQ);
                        // onAddressChanged receives full names, not the short names shown on the
                        // wheels.
                        AddressDialog.this.onAddressChanged(provinceName, cityName, districtName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setupCityWheel(final WheelView wheelSs, final WheelView wheelQ) {
        try {
            LogUtils.debug(tag, "设置市适配器：" + cityNames.length);
            wheelSs.setAdapter(cityShortNames);
            wheelSs.setCurrentItem(cityIndex);
            // The city wheel is disabled only when the list is exactly a "市" entry followed by an
            // empty entry; any other list leaves it scrollable.
            if (cityNames != null && cityNames.length == 2) {
                if ("市".equals(cityNames[0]) && "".equals(cityNames[1])) {
                    wheelSs.setEnabled(false);
                } else {
                    wheelSs.setEnabled(true);
                }
            } else {
                wheelSs.setEnabled(true);
            }

            wheelSs.addChangingListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    try {
                        LogUtils.debug(tag, "resetWheelShi addChangingListener-->");
                        // Moving the city wheel changes only the city; the district wheel is
                        // refreshed once scrolling stops.
                        cityId = cityIds[newValue];
                        cityName = cityNames[newValue];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            wheelSs.setOnScrollListener(new WheelView.OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    //重置下级区的适配器
                    try {
                        // Districts of the chosen city load from their first entry, while the
                        // province stays as it was.
                        districtGet(false, cityId);
                        setupDistrictWheel(wheelQ);
                        AddressDialog.this.onAddressChanged(provinceName, cityName, districtName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupDistrictWheel(final WheelView wheelQ) {
        try {
            LogUtils.debug(tag, "设置区适配器：" + districtNames.length);
            wheelQ.setAdapter(districtShortNames);
            wheelQ.setCurrentItem(districtIndex);
            wheelQ.addChangingListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    LogUtils.debug(tag, "resetWheelQu addChangingListener-->");
                    districtId = districtIds[newValue];
                    districtName = districtNames[newValue];
                }
            });

            wheelQ.setOnScrollListener(new WheelView.OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // The district is the last level, so a finished scroll only reports the names
                    // and reloads nothing.
                    AddressDialog.this.onAddressChanged(provinceName, cityName, districtName);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地址联动
     *
     * @param sId
     * @param ssId
     * @param qId
     */
    public abstract void onAddressConfirmed(boolean result, int sId, int ssId, int qId, String sName, String ssName, String qName);

    /**
     * 地址联动，返回结果
     *
     * @param sName  省
     * @param ssName 市
     * @param qName  区
     */
    public abstract void onAddressChanged(String sName, String ssName, String qName);
}
