package com.telnovex.ppa.listeners;

/**
 * The two callbacks take different arguments: phone and name, or email, text and title.
 */
public interface SendTextEmailListener {
    void sendText(String phone, String name);

    void sendEmail(String email, String text, String title);
}
