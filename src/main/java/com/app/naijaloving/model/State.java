/*
 * Immutable pair of a state name and its state_id, both strings fixed by the constructor and only
 * read afterwards.
 */
package com.app.naijaloving.model;

public class State {
    private String state_name;
    private String state_id;

    public State(String state_name, String state_id) {
        this.state_name = state_name;
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public String getState_id() {
        return state_id;
    }
}
