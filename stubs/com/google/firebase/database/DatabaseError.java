/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase). The in-process tree
 * never cancels a listener, so nothing creates this.
 */
package com.google.firebase.database;

public class DatabaseError {
}
