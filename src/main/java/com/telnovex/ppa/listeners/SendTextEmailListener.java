package com.telnovex.ppa.listeners;

/**
 * The two callbacks take different arguments: phone and message, or email, text and title.
 */
public interface SendTextEmailListener {
    void sendText(String phone, String message);

    void sendEmail(String email, String text, String title);
}
