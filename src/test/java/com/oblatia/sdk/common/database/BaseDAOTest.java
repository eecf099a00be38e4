package com.oblatia.sdk.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Entities go through the first commit's converters and TableUtils into SQLite and back, directly
 * (DefaultBaseDAO) and through a content provider (BaseContentResolver).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDAOTest {

    public static class Item {
        @Id
        public int key;
        public String name;
        public Boolean flag;
        public long count;
        public double price;
        public Float ratio;
        public short level;
        public transient String skipped;
    }

    public static class ItemProvider extends BaseContentProvider {
        @Override
        protected DaoConfig getDaoConfig() {
            return config(getContext(), "provider.db");
        }
    }

    private static DaoConfig config(Context context, String name) {
        DaoConfig config = new DaoConfig(context) {
            @Override
            public Class<?>[] getTableClasses() {
                return new Class<?>[]{Item.class};
            }

            @Override
            public void onUpgrade(DbManager dbManager, int oldVersion, int newVersion) {
            }
        };
        config.setDbName(name);
        return config;
    }

    private static Item item(String name, Boolean flag) {
        Item item = new Item();
        item.name = name;
        item.flag = flag;
        item.count = 1L << 40;
        item.price = 9.5;
        item.ratio = 0.25f;
        item.level = 3;
        item.skipped = "x";
        return item;
    }

    private static void roundTrip(BaseDAO dao) {
        Item first = item("a", true);
        dao.insert(first);
        dao.insertAll(Arrays.asList(item("b", null)));
        assertTrue(first.key > 0);

        List<Item> all = dao.queryAll(Item.class);
        assertEquals(2, all.size());
        Item a = all.get(0);
        assertEquals(first.key, a.key);
        assertEquals("a", a.name);
        assertEquals(Boolean.TRUE, a.flag);
        assertEquals(1L << 40, a.count);
        assertEquals(9.5, a.price, 0);
        assertEquals(0.25f, a.ratio, 0);
        assertEquals(3, a.level);
        assertNull(a.skipped);
        assertNull(all.get(1).flag);
        assertEquals("a", dao.queryOne(Item.class, Selector.from(Item.class)).name);

        dao.deleteAll(Item.class);
        assertNull(dao.queryFirst(Item.class));
    }

    @Test
    public void roundTripThroughDefaultBaseDAO() {
        DbManager manager = DbManager.getInstance(config(RuntimeEnvironment.getApplication(), "direct.db")).init();
        roundTrip(new DefaultBaseDAO(manager.getDatabase()));
    }

    @Test
    public void roundTripThroughContentProvider() {
        Robolectric.buildContentProvider(ItemProvider.class).create("test.items");
        roundTrip(new BaseContentResolver(RuntimeEnvironment.getApplication(), "test.items"));
    }
}
