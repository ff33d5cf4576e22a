/*
 * Three callbacks for starting a class. Only userDataSelected carries data, a ParenRequestModel.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.registration.ParenRequestModel;

public interface StartClassListener {
    void startClassSelected();

    void userDataSelected(ParenRequestModel parenRequestModel);

    void classConfirmed();
}
