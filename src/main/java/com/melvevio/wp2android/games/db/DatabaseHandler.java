/*
 * Stores the user's rating for each game in a local SQLite table of id, game_id and rating.
 * addRating acts as an upsert: it looks up the game's row with getRating, then either inserts a
 * new row or updates the existing one by its primary key. Each method opens its own database
 * handle and closes it before returning, so calls share no connection state.
 */
package com.melvevio.wp2android.games.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "gamesData";

    // Ratings table name
    private static final String TABLE = "ratings";

    // Ratings Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_GAME_ID = "game_id";
    private static final String KEY_RATING = "rating";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert; insertRating only supplies
        // game_id and rating.
        String CREATE_RATINGS_TABLE = "CREATE TABLE " + TABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_GAME_ID + " INTEGER,"
                + KEY_RATING + " INTEGER)";
        db.execSQL(CREATE_RATINGS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);

        // Create tables again
        onCreate(db);
    }


    /**
     * Example: addRating(7, 4) with no row for game 7 inserts one. A later addRating(7, 2) finds
     * that row and sets its rating to 2, so the game keeps a single row.
     */
    public void addRating(int gameId,int rating)
    {
        Rate oldRating = getRating(gameId);
        if (oldRating==null)
        {
            Rate rate = new Rate();
            rate.gameId = gameId;
            rate.rating = rating;

            insertRating(rate);
        }
        else
        {
            updateRating(oldRating.id,rating);
        }
    }
    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new rating
    private void insertRating(Rate rating) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_GAME_ID, rating.gameId);
        values.put(KEY_RATING,rating.rating);

        // Inserting Row
        db.insert(TABLE, null, values);
        db.close(); // Closing database connection
    }

    private void updateRating(int id ,int rating) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_RATING,rating);

        // Matches on the row id returned by getRating, not on game_id, so exactly that row
        // changes.
        db.update(TABLE, values, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
        db.close();
    }

    // Getting the rating of one game
    public Rate getRating(int gameId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The limit "1" returns at most the first row with this game_id.
        Cursor cursor = db.query(TABLE, new String[] { KEY_ID,
                        KEY_GAME_ID, KEY_RATING }, KEY_GAME_ID + "=?",
                new String[] { String.valueOf(gameId) }, null, null, null, "1");

        Rate rate;
        // The row is copied into a Rate. When no row matches, null is returned, which addRating
        // treats as not yet rated.
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();
            db.close();

            rate = new Rate();
            rate.id = cursor.getInt(0);
            rate.gameId = cursor.getInt(1);
            rate.rating = cursor.getInt(2);
            cursor.close();

        } else
        {
            if (cursor != null) cursor.close();
            db.close();
            return null;
        }

        // return rating
        return rate;
    }

    // Deleting the rating of one game
    public void removeRating(int gameId) {
        // Deletes every row for the game, after which getRating returns null.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE, KEY_GAME_ID + " = ?",
                new String[] { String.valueOf(gameId) });
        db.close();
    }

}
