/*
 * Serves region lookups from a read-only SQLite file that is copied out of a bundled raw resource.
 * openDatabase must run before the query methods. When the file is missing, it starts a background
 * copy, and the database field stays null until that copy's onFinish opens it. Until then every
 * query returns an empty list or an empty string rather than failing. Each query builds its SQL
 * from an int, maps cursor rows into AddressModel items keyed by the codenum column, and closes
 * the cursor in finally.
 */
package com.velmefen.seeyou.account.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.biz.util.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.ui.model.AddressModel;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址控制器
 */
public class AddressController {
	private static AddressController instance;
	private SQLiteDatabase database;
	private String tag = "AddressController";

	/**
	 * Created lazily on the first call; all callers share this instance and its open database.
	 */
	public static AddressController getInstance() {
		if (instance == null)
			instance = new AddressController();
		return instance;
	}

	public void openDatabase(Context context) {
		try {
			// A file under this name means a finished copy, because the copy renames into place
			// only on success.
			final File file = ImageUploaderUtil.getFilesDirFile(context, "temp_address_new.db");
			if (!file.exists()) {
				copyDatabase(context, file);
			} else {
				LogUtils.log(tag, "地址文件已经存在" + file.getAbsolutePath());
				database = SQLiteDatabase.openDatabase(file.getAbsolutePath(),
						null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
		} catch (Exception e) {
			// Errors while opening are printed and logged, and database keeps whatever value it
			// had before.
			e.printStackTrace();
			LogUtils.log(tag, "拷贝失败");
		}
	}

	/**
	 * 在后台线程中将内置地址库拷贝到文件，成功后打开数据库
	 */
	private void copyDatabase(final Context context, final File file) {
		ThreadUtil.addTask(context, null, new ThreadUtil.ITasker() {
			@Override
			public void onFinish(Object result) {
				// The cast holds because onExcute returns a Boolean. On false the database stays
				// null, and the next openDatabase finds no file and starts the copy again.
				boolean bool = (Boolean) result;
				if (bool) {
					database = SQLiteDatabase.openDatabase(
							file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
				}
			}

			@Override
			public Object onExcute() {
				boolean success = false;
				InputStream is = null;
				FileOutputStream fos = null;
				// Writing into a .tmp sibling means a partly written file never carries the final
				// name.
				File tmp = new File(file.getAbsolutePath() + ".tmp");
				try {
					LogUtils.log(tag, "地址文件不存在，进行拷贝");
					is = context.getResources().openRawResource(
							R.raw.china_address);
					fos = new FileOutputStream(tmp);
					byte[] buffer = new byte[1024];
					int count = 0;
					while ((count = is.read(buffer)) != -1) {
						fos.write(buffer, 0, count); // 文件流复制
					}
					LogUtils.log(tag, "拷贝成功");
					// Closed and nulled before the rename, so every byte is written first and the
					// finally block does not close the stream a second time.
					fos.close();
					fos = null;
					success = tmp.renameTo(file);
				} catch (Exception e) {
					success = false;
					e.printStackTrace();
				} finally {
					if (is != null) {
						try { is.close(); } catch (Exception ignored) { }
					}
					if (fos != null) {
						try { fos.close(); } catch (Exception ignored) { }
					}
					// A failed copy or rename removes the temporary file, so a later attempt
					// starts clean.
					if (!success) tmp.delete();
				}
				return success;
			}
		});
	}

	/**
	 * 获取所有省
	 */
	public List<AddressModel> getProvinces() {
		List<AddressModel> models = new ArrayList<AddressModel>();
		Cursor cursor = null;
		try {
			if (database == null) return models;
			// Rows with pid 0 are the top level. Their codenum values are the pids that
			// getRegionsByParentId takes to reach the next level down.
			String sql = "select * from my_region where pid=0";
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AddressModel item = new AddressModel();
					item.id = cursor.getInt(cursor.getColumnIndex("codenum"));
					item.name = cursor.getString(cursor.getColumnIndex("name"));
					// A name for which StringUtils.isEmpty holds is stored as an empty string.
					if (StringUtils.isEmpty(item.name)) item.name = "";
					models.add(item);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return models;
	}

	/**
	 * 根据pid查询子内容
	 */
	public List<AddressModel> getRegionsByParentId(int pid) {
		List<AddressModel> models = new ArrayList<AddressModel>();
		Cursor cursor = null;
		try {
			if (database == null) return models;
			// The int pid goes straight into the SQL text; for example, pid 110000 gives select *
			// from my_region where pid=110000.
			String sql = "select * from my_region where pid=" + pid;
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AddressModel item = new AddressModel();
					item.id = cursor.getInt(cursor.getColumnIndex("codenum"));
					item.name = cursor.getString(cursor.getColumnIndex("name"));
					if (StringUtils.isEmpty(item.name)) item.name = "";
					models.add(item);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return models;
	}

	/**
	 * Runs the same query and row mapping as getRegionsByParentId.
	 */
	public List<AddressModel> getSubRegions(int pid) {
		List<AddressModel> models = new ArrayList<AddressModel>();
		Cursor cursor = null;
		try {
			if (database == null) return models;
			String sql = "select * from my_region where pid=" + pid;
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AddressModel item = new AddressModel();
					item.id = cursor.getInt(cursor.getColumnIndex("codenum"));
					item.name = cursor.getString(cursor.getColumnIndex("name"));
					if (StringUtils.isEmpty(item.name)) item.name = "";
					models.add(item);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return models;
	}

	/**
	 * 根据内容编码查询内容名称
	 */
	public String getRegionNameByCode(int codenum) {
		Cursor cursor = null;
		try {
			if (database == null) return "";
			String sql = "select * from my_region where codenum=" + codenum;
			cursor = database.rawQuery(sql, null);
			// Only the first matching row is read. No row, a null database, an empty name or an
			// exception all give an empty string.
			if (cursor != null && cursor.moveToFirst()) {
				AddressModel item = new AddressModel();
				item.id = cursor.getInt(cursor.getColumnIndex("codenum"));
				item.name = cursor.getString(cursor.getColumnIndex("name"));
				if (StringUtils.isEmpty(item.name)) return "";
				return item.name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return "";
	}

}
