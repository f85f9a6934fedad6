package com.pelredex.comunication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.enterprise.context.SessionScoped;

/**
 * Gerenciador de Messages, que pode possuir um ou N messages, mantidas na sessão.
 *
 * @see CommunicationMessage
 */
@SessionScoped
public class CommunicationMessageComposite implements Serializable {

    /**
     * ArrayList keeps insertion order and accepts duplicates; remove drops only the first element
     * equal to the argument.
     */
    private Collection<CommunicationMessage> messages = new ArrayList<>();


    public void add(CommunicationMessage mensagem) {
        messages.add(mensagem);
    }

    public void remove(CommunicationMessage mensagem) {
        messages.remove(mensagem);
    }

    /**
     * Remove do objeto qualquer mensagem
     */
    public void clear() {
        messages.clear();
    }

    public Collection<CommunicationMessage> getMessages() {
        // Returns the live list rather than a copy, so callers' changes affect the session
        // messages.
        return messages;
    }

}
