/*
 * Stores two entity kinds in the SQLite database "eltetec.db", version 1. Each public method picks
 * the table from the class it is given, turns the argument objects into strings for bound
 * parameters, and wraps any SQLException in PersistException. persist maps an entity's getters to
 * columns, query maps rows back through the same column names, and get finds the first row with a
 * given FUNCTION_ID.
 */
package com.eltetec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltetec.entity.Function;
import com.eltetec.entity.FunctionIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores Function (table FUNCTION) and FunctionIndex (table FUNCTION_INDEX) in SQLite; where
 * clauses take their values as bound parameters.
 */
public class EntityManager extends SQLiteOpenHelper {

	public EntityManager(Context context) {
		super(context, "eltetec.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Neither table has a primary key or unique constraint, so persisting the same FUNCTION_ID
		// twice stores two rows.
		db.execSQL("CREATE TABLE FUNCTION (FUNCTION_ID TEXT, FUNCTION_NAME TEXT)");
		db.execSQL("CREATE TABLE FUNCTION_INDEX (FUNCTION_ID TEXT, FUNCTION_INDEX INTEGER, HIDE INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Any class other than Function maps to FUNCTION_INDEX, including classes that are neither
	 * entity.
	 */
	private static String table(Class<?> type) {
		return type == Function.class ? "FUNCTION" : "FUNCTION_INDEX";
	}

	/**
	 * String.valueOf gives the text of each argument, so an Integer 3 binds as "3" and a null
	 * element as "null"; a null array means no parameters.
	 */
	private static String[] toArgs(Object[] args) {
		if (args == null) {
			return null;
		}
		String[] s = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			s[i] = String.valueOf(args[i]);
		}
		return s;
	}

	public void persist(Object entity) throws PersistException {
		ContentValues values = new ContentValues();
		// Anything that is not a Function is cast to FunctionIndex, which throws
		// ClassCastException for other types.
		if (entity instanceof Function) {
			values.put("FUNCTION_ID", ((Function) entity).getFunctionId());
			values.put("FUNCTION_NAME", ((Function) entity).getFunctionName());
		} else {
			FunctionIndex index = (FunctionIndex) entity;
			values.put("FUNCTION_ID", index.getFunctionId());
			values.put("FUNCTION_INDEX", index.getFunctionIndex());
			// Null values become SQL NULL; query reads HIDE back as an integer and treats non-zero
			// as true.
			values.put("HIDE", index.getHide());
		}
		try {
			// insertOrThrow throws SQLException instead of returning -1, so the failure reaches
			// the catch below.
			getWritableDatabase().insertOrThrow(table(entity.getClass()), null, values);
		} catch (SQLException e) {
			throw new PersistException(e.getMessage(), e);
		}
	}

	public int delete(Class<?> type, String where, Object[] args) throws PersistException {
		try {
			// Returns the number of rows removed; a null where clause removes every row of the
			// table.
			return getWritableDatabase().delete(table(type), where, toArgs(args));
		} catch (SQLException e) {
			throw new PersistException(e.getMessage(), e);
		}
	}

	public int update(Class<?> type, ContentValues values, String where, Object[] args) throws PersistException {
		try {
			// Returns the number of rows changed; the keys of values must be the column names
			// themselves.
			return getWritableDatabase().update(table(type), values, where, toArgs(args));
		} catch (SQLException e) {
			throw new PersistException(e.getMessage(), e);
		}
	}

	public int count(Class<?> type, String where, Object[] args) throws PersistException {
		try (Cursor c = getReadableDatabase().query(table(type), new String[]{"COUNT(*)"}, where, toArgs(args), null, null, null)) {
			// COUNT(*) yields one row; the 0 covers a cursor with no row.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} catch (SQLException e) {
			throw new PersistException(e.getMessage(), e);
		}
	}

	/** The entity whose FUNCTION_ID is id, or null. */
	public <T> T get(Class<T> type, Object id) throws PersistException {
		// With no orderBy, SQLite decides which of several matching rows comes first; any further
		// matches are dropped.
		List<T> list = query(type, "FUNCTION_ID = ?", new Object[]{id}, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> query(Class<T> type, String where, Object[] args, String orderBy) throws PersistException {
		List<T> list = new ArrayList<>();
		// A null column list selects all columns; the cursor is closed by try-with-resources, also
		// when mapping throws.
		try (Cursor c = getReadableDatabase().query(table(type), null, where, toArgs(args), null, null, orderBy)) {
			while (c.moveToNext()) {
				String id = c.getString(c.getColumnIndexOrThrow("FUNCTION_ID"));
				if (type == Function.class) {
					list.add(type.cast(new Function(id, c.getString(c.getColumnIndexOrThrow("FUNCTION_NAME")))));
				} else {
					FunctionIndex index = new FunctionIndex();
					index.setFunctionId(id);
					int i = c.getColumnIndexOrThrow("FUNCTION_INDEX");
					// isNull keeps SQL NULL as null instead of getInt's 0.
					index.setFunctionIndex(c.isNull(i) ? null : c.getInt(i));
					int h = c.getColumnIndexOrThrow("HIDE");
					// NULL reads as null, 0 as false and any other number as true.
					index.setHide(c.isNull(h) ? null : c.getInt(h) != 0);
					list.add(type.cast(index));
				}
			}
		} catch (SQLException e) {
			throw new PersistException(e.getMessage(), e);
		}
		return list;
	}
}
