/*
 * Plain row of the ratings table: row id, game id and rating value.
 */
package com.melvevio.wp2android.games.db;

public class Rate {
    public int id;
    public int gameId;
    public int rating;
}
