package com.google.firebase.auth;

/**
 * Stand-in for Firebase's sign-in result (see FirebaseAuth); the app reads nothing from it.
 */
public class AuthResult {
}
