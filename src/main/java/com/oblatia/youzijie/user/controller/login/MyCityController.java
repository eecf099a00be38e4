/*
 * Loads a default list of cities and searches within it, reporting each result as an EventBus
 * event. loadDefaultCities stores a copy of the defaults in cityList, and searchCities filters
 * against that stored list. A load must therefore finish before a search sees any cities.
 * notifyProfileUpdate only posts a signal event.
 */
package com.oblatia.youzijie.user.controller.login;

import com.oblatia.youzijie.user.controller.PsUserController;
import com.oblatia.youzijie.user.data.MyCityDO;
import com.oblatia.youzijie.user.manager.my.MyCityManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 选择城市地区控制器
 */
public class MyCityController extends PsUserController {
    /**
     * Null until the first loadDefaultCities task runs; each load replaces it with a fresh copy of
     * the defaults.
     */
    private List<MyCityDO> cityList;
    @Inject
    MyCityManager myCityManager;

    @Inject
    public MyCityController() {
    }

    public void notifyProfileUpdate() {
        EventBus.getDefault().post(new UpdateMyProfileActivityEvent());
    }

    /**
     * 加载默认城市
     */
    public void loadDefaultCities() {
        submitTask("get-default-city", new Runnable() {
            @Override
            public void run() {
                List<MyCityDO> cityDOList = myCityManager.getDefaultCities();
                // A new list is made on every load, so its size is 0 and the defaults are copied
                // in; the posted event still carries the manager's own list, not this copy.
                cityList = new ArrayList<MyCityDO>();
                if (cityList.size() <= 0) {
                    cityList.addAll(cityDOList);
                }
                EventBus.getDefault().post(
                        new MyCityController.GetDefaultCityListEvent(cityDOList));

            }
        });
    }

    /**
     * 搜索城市
     */
    public void searchCities(final String keyword) {
        submitTask("filter-search-city-data", new Runnable() {
            @Override
            public void run() {
                // cityList is read when the task runs, so a search queued right after a load sees
                // the new list only if the load's task has already finished.
                List<
                        MyCityDO> cityDOList = myCityManager.searchCities(keyword, cityList);
                EventBus.getDefault().post(new MyCityController.GetFillSearchCityDataEvent(cityDOList));
            }
        });
    }

    /**
     * Empty marker event; like the other events here it is a non-static inner class and needs a
     * controller instance to be created.
     */
    public class UpdateMyProfileActivityEvent {
    }

    public class GetDefaultCityListEvent {

        public List<MyCityDO> cities;

        public GetDefaultCityListEvent(List<MyCityDO> cityDOList) {
            this.cities = cityDOList;
        }
    }

    public class GetFillSearchCityDataEvent {

        public List<MyCityDO> cities;

        public GetFillSearchCityDataEvent(List<MyCityDO> cityDOList) {
            this.cities = cityDOList;
        }
    }
}
