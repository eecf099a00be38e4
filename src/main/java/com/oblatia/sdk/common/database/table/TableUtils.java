/*
 * Derives table metadata for entity classes by reflection and caches it in static maps keyed by
 * class name. getTableName reads the Table annotation or falls back to the class name. findId
 * locates the key field by walking up the class hierarchy. buildColumnMap uses that key field to
 * exclude it while collecting the remaining fields into a column map, built once per class.
 * getSavableColumns and getUpdatableColumns read the column map kept by Table.get instead, and
 * filter it by each column's flags.
 */
package com.oblatia.sdk.common.database.table;

import android.text.TextUtils;

import com.oblatia.sdk.common.database.converter.ColumnConverterFactory;
import com.oblatia.sdk.core.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对表 实体的一些工具方法
 */
public class TableUtils {

    /**
     * Column maps per class name; written only inside the synchronized buildColumnMap, so each
     * class is scanned once.
     */
    private static ConcurrentHashMap<String, HashMap<String, Column>> columnMaps = new ConcurrentHashMap<String, HashMap<String, Column>>();
    /**
     * Id per class name; filled by findId, which locks on the class while writing.
     */
    private static ConcurrentHashMap<String, Id> idCache = new ConcurrentHashMap<String, Id>();
    private static ConcurrentHashMap<String, String> tableNameCache = new ConcurrentHashMap<String, String>();

    private TableUtils() {
    }

    /**
     * 根据类对象返回表名
     *
     * @param clazz
     */
    public static String getTableName(Class<?> clazz) {
        // A missing or empty cached name triggers a lookup, and putIfAbsent keeps the first stored
        // value if two threads race; the locally computed name is returned either way.
        String tableName = tableNameCache.get(clazz.getName());
        if (!StringUtils.isNotEmpty(tableName)) {
            com.oblatia.sdk.common.database.annotation.Table classTable = clazz.getAnnotation(com.oblatia.sdk.common.database.annotation.Table.class);
            if (null != classTable && !TextUtils.isEmpty(classTable.name())) {
                tableName = classTable.name();
            } else {
                tableName = defaultTableName(clazz);
            }
            tableNameCache.putIfAbsent(clazz.getName(), tableName);
        }
        return tableName;
    }

    /**
     * 根据类对象返回表名，用于不存在配置表名时 获取默认的
     *
     * @param clazz
     */
    public static String defaultTableName(Class<?> clazz) {
        // Dots become underscores, so a class named a.b.User gets the table a_b_User.
        return clazz.getName().replace('.', '_');
    }

    /**
     * 表首次创建成功后，是否需要自行执行一些sql命令
     *
     * @param clazz
     */
    public static String getExecAfterTableCreated(Class<?> clazz) {
        // Gives null when the class has no Table annotation; otherwise the annotation's value is
        // returned as is.
        String execAfterTableCreated = null;
        com.oblatia.sdk.common.database.annotation.Table classTable = clazz.getAnnotation(com.oblatia.sdk.common.database.annotation.Table.class);
        if (null != classTable) {
            execAfterTableCreated = classTable.execAfterTableCreated();
        }
        return execAfterTableCreated;
    }

    /**
     * 生成该类字段 的的mapping缓存
     *
     * @param clazz
     */
    static synchronized HashMap<String, Column> buildColumnMap(Class<?> clazz) {
        // getIdFieldName runs before any scanning and throws RuntimeException when the class and
        // its superclasses have no key field, so a class without one never gets a column map.
        HashMap<String, Column> list = null;
        if (columnMaps.containsKey(clazz.getName())) {
            list = columnMaps.get(clazz.getName());
        } else {
            list = new HashMap<String, Column>();

            String idColumnName = getIdFieldName(clazz);

            collectColumns(clazz, idColumnName, list);

            columnMaps.put(clazz.getName(), list);
        }
        return list;
    }

    /**
     * 获取类的字段映射关系
     *
     * @param clazz
     */
    public static synchronized HashMap<String, Column> getColumnMap(Class<?> clazz) {
        buildColumnMap(clazz);
        return columnMaps.get(clazz.getName());
    }

    /**
     * Subclass fields are visited before superclass fields, and containsColumnIgnoreCase drops a
     * later name that matches an earlier one in any case. If a subclass field maps to "Name" and a
     * superclass field to "name", only the subclass column is kept. Any exception is printed and
     * swallowed, leaving the map with whatever columns were collected before it.
     */
    private static void collectColumns(Class<?> clazz, String idColumnName, HashMap<String, Column> list) {
        if (Object.class.equals(clazz)) {
            return;
        }
        try {
            Field[] declaredFields = clazz.getDeclaredFields();
            Column column;
            for (Field field : declaredFields) {
                // 忽略的属性
                if (ColumnUtils.isIgnored(field)) {
                    continue;
                }
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Only field types that ColumnConverterFactory can convert become columns; other
                // types are skipped without notice.
                if (!ColumnConverterFactory.isSupported(field.getType())) {
                    continue;
                }
                // 主键对象，不保存于数据库
                String fieldName = field.getName();
                // The key field is compared by its Java field name, not its column name, and is
                // kept out of the map.
                if (fieldName.equals(idColumnName)) {
                    continue;
                }
                column = new Column(clazz, field);
                if (!containsColumnIgnoreCase(list, column.getColumnName())) {
                    list.put(column.getColumnName(), column);
                }
            }
            // Recursion stops before Object, so Object's fields are never examined.
            if (!Object.class.equals(clazz.getSuperclass())) {
                collectColumns(clazz.getSuperclass(), idColumnName, list);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据字段名，返回 fieldName 对应的中字段
     *
     * @param clazz
     * @param columname
     */
    public static Column getColumn(Class<?> clazz, String columname) {
        Column column;
        String idColumnName = getIdColumnName(clazz);
        // The key column is not in the column map, so it is served from findId. Since Id is
        // assigned to a Column here, it is a Column subtype. findId throws when the class has no
        // key field.
        if (idColumnName.equals(columname)) {
            column = findId(clazz, clazz.getName());
        } else {
            HashMap<String, Column> map = buildColumnMap(clazz);
            column = map.get(columname);
        }
        return column;
    }

    /**
     * 判断class是否存在id
     *
     * @param clazz
     */
    public static boolean hasIdColumn(Class<?> clazz) {
        Id id;
        try {
            // findId signals a missing key field by throwing RuntimeException rather than
            // returning null, so that exception is turned into false here.
            id = findId(clazz, clazz.getName());
        } catch (RuntimeException e) {
            return false;
        }
        return id != null;
    }

    /**
     * 根据类，获取类的id 属性，或者主键
     *
     * @param clazz
     */
    static Id findId(Class<?> clazz, String className) {
        // Reaching Object means no class in the chain had a key field.
        if (Object.class.equals(clazz)) {
            throw new RuntimeException("column 'columnId'  not found ！ nor  id");
        }
        Id id = null;
        if (idCache.containsKey(clazz.getName())) {
            id = idCache.get(clazz.getName());
        } else {
            Field[] declaredFields = clazz.getDeclaredFields();
            Field idField = null;
            if (null != declaredFields) {
                // A field annotated with Id wins; a field named "columnId" is used only when no
                // field of this class has the annotation. Only the class's own declared fields are
                // searched before moving to the superclass.
                for (Field field : declaredFields) {
                    com.oblatia.sdk.common.database.annotation.Id classId = field.getAnnotation(com.oblatia.sdk.common.database.annotation.Id.class);
                    if (null != classId) {
                        idField = field;
                        break;
                    }
                }
                if (null == idField) {
                    for (Field field : declaredFields) {
                        if ("columnId".equals(field.getName())) {
                            idField = field;
                            break;
                        }
                    }
                }
            }
            if (null == idField) {
                // Recursion passes the starting class name along, so the Id found in a superclass
                // is cached under the subclass that asked for it.
                id = findId(clazz.getSuperclass(), clazz.getName());
            } else {
                id = new Id(clazz, idField);
                synchronized (TableUtils.class) {
                    idCache.put(className, id);
                }
            }
        }
        return id;
    }

    /**
     * 得到当前类的id字段名
     *
     * @param clazz
     */
    public static String getIdFieldName(Class<?> clazz) {
        Id id = findId(clazz, clazz.getName());
        if (id == null) {
            return null;
        }
        // This returns the Java field name; getIdColumnName below returns the column name, and the
        // two may differ.
        return id.getColumnField().getName();
    }

    /**
     * 获取当前表id 字段的列名
     *
     * @param clazz
     */
    private static String getIdColumnName(Class<?> clazz) {
        Id id = findId(clazz, clazz.getName());
        if (id == null) {
            return null;
        } else {
            return id.getColumnName();
        }
    }

    /**
     * 返回可保存的模型字段
     *
     * @param clazz 类
     */
    public static List<Column> getSavableColumns(Class<?> clazz) {
        // Columns come back in HashMap iteration order, not in field declaration order.
        Table table = Table.get(clazz);
        List<Column> colList = new ArrayList<Column>();

        if (table != null) {
            HashMap<String, Column> map = table.columnMap;
            if (map != null) {
                for (String key : map.keySet()) {
                    Column cl = map.get(key);
                    if (cl != null && cl.savable) {
                        colList.add(cl);
                    }
                }
            }
        }
        return colList;
    }

    /**
     * 返回可修改的模型字段
     *
     * @param clazz 类
     */
    public static List<Column> getUpdatableColumns(Class<?> clazz) {
        Table table = Table.get(clazz);
        List<Column> colList = new ArrayList<Column>();

        if (table != null) {
            HashMap<String, Column> map = table.columnMap;
            if (map != null) {
                for (String key : map.keySet()) {
                    Column cl = map.get(key);
                    if (cl != null && cl.updatable) {
                        colList.add(cl);
                    }
                }
            }
        }
        return colList;
    }

    /**
     * 列名称是否存在多个，避免前后有重复
     *
     * @param list
     * @param key
     */
    public static boolean containsColumnIgnoreCase(HashMap<String, Column> list, final String key) {
        // Linear scan over all keys that lower-cases each one, so cost grows with the number of
        // columns; "UserName" and "username" count as the same.
        boolean contains = false;
        Set<String> keys = list.keySet();
        for (String k : keys) {
            if (k.toLowerCase().equals(key.toLowerCase())) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
