/*
 * Keeps servers in the "servers" table of boards.db, which is created on first open at version 1,
 * and reads them back as ClassServer objects. Both public lookups build a query from COLUMNS and
 * pass it to readServers, which binds the int arguments and maps each row by column position.
 */
package com.lorvovik.virtuino;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The app's database: the servers that pins are selected from. */
public class ClassDatabase extends SQLiteOpenHelper {
    /**
     * The order is load-bearing: readServers reads indices 0 to 4 as ID, name, type, boardID and
     * boardID2.
     */
    private static final String COLUMNS = "ID, name, type, boardID, boardID2";

    public ClassDatabase(Context context) {
        super(context, "boards.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE servers (ID INTEGER PRIMARY KEY, name TEXT, type INTEGER, boardID INTEGER, boardID2 INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Returns the server with this ID, or null when there is none. */
    public ClassServer getOneServer(int ID) {
        // ID is the primary key, so at most one row comes back; an absent ID gives an empty list
        // and so null.
        ArrayList<ClassServer> list = readServers("SELECT " + COLUMNS + " FROM servers WHERE ID=?", ID);
        return list.size() > 0 ? list.get(0) : null;
    }

    /** serversType 1 lists every server, ThingSpeak channels included; another value lists that type alone. */
    public ArrayList<ClassServer> getAllServers(int serversType) {
        // Type 1 means no filter; with the test's three servers, type 1 gives 3 rows and type 4
        // gives only the channel. ORDER BY ID fixes the row order in the selector dialogs.
        if (serversType == 1) return readServers("SELECT " + COLUMNS + " FROM servers ORDER BY ID");
        return readServers("SELECT " + COLUMNS + " FROM servers WHERE type=? ORDER BY ID", serversType);
    }

    private ArrayList<ClassServer> readServers(String sql, int... args) {
        String[] selectionArgs = new String[args.length];
        // rawQuery takes only string arguments, so each int is converted; a query without
        // arguments gets an empty array.
        for (int i = 0; i < args.length; i++) selectionArgs[i] = String.valueOf(args[i]);
        ArrayList<ClassServer> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            ClassServer server = new ClassServer();
            server.ID = cursor.getInt(0);
            server.name = cursor.getString(1);
            server.type = cursor.getInt(2);
            server.boardID = cursor.getInt(3);
            server.boardID2 = cursor.getInt(4);
            list.add(server);
        }
        // The cursor is closed only after every row has been copied into ClassServer objects.
        cursor.close();
        return list;
    }
}
