/*
 * Callback for sendProtoRequest: receives either the decoded reply or an error reply.
 */
package com.priderio.network;

import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;

public interface ResponseListener {
    void onResponse(HttpMessage.HttpResponse response);

    void onResponse(ErrorMessage.ErrorResponse error);
}
