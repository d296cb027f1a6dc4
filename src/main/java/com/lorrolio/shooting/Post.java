/*
 * Carries only a post id, which loadPost sends as the request id.
 */
package com.lorrolio.shooting;

public class Post {
    public int id;
}
