package com.pelredex.comunication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.enterprise.context.SessionScoped;

/**
 * Gerenciador de Alertas, que pode possuir um ou N alertas, mantidos na sessão.
 */
@SessionScoped
public class CommunicationAlertComposite implements Serializable {

    /**
     * ArrayList keeps insertion order and accepts duplicates, so the same alert added twice is
     * held twice.
     */
    private Collection<CommunicationAlert> alerts = new ArrayList<>();


    public void add(CommunicationAlert alerta) {
        alerts.add(alerta);
    }

    public void remove(CommunicationAlert alerta) {
        alerts.remove(alerta);
    }

    /**
     * Remove do objeto qualquer alerta
     */
    public void clear() {
        alerts.clear();
    }

    public Collection<CommunicationAlert> getAlerts() {
        // Returns the live session list, so changes made by callers alter the stored alerts.
        return alerts;
    }

}
