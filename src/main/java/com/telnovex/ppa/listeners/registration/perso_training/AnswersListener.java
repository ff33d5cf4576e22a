/*
 * Callback delivering the selected personal training answers as a list of Strings.
 */
package com.telnovex.ppa.listeners.registration.perso_training;

import java.util.List;

public interface AnswersListener {
    void selectedAnswers(List<String> answers);
}
