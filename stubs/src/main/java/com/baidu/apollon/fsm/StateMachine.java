// Stand-in for the wallet/pay SDK's finite state machine: states and events are ints; an event
// fired in a state that has a transition for it moves to the transition's target and runs its
// action.
package com.baidu.apollon.fsm;

import java.util.ArrayList;
import java.util.List;

public class StateMachine {
    private int state;
    private final List<Transition> transitions = new ArrayList<>();

    public StateMachine(int initialState) {
        this.state = initialState;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized void addTransition(Transition transition) {
        transitions.add(transition);
    }

    /** Fires the event; false when the current state has no transition for it. */
    public boolean fireEvent(int event) {
        Transition found = null;
        synchronized (this) {
            for (Transition t : transitions) {
                if (t.from == state && t.event == event) {
                    found = t;
                    break;
                }
            }
            if (found == null) {
                return false;
            }
            state = found.to;
        }
        if (found.action != null) {
            found.action.execute();
        }
        return true;
    }

    public boolean sendEvent(int event) {
        return fireEvent(event);
    }

    public interface HandlerAction {
        void execute();
    }

    public interface StateHandler extends HandlerAction {
    }

    public class Transition {
        final int from;
        final int to;
        final int event;
        final HandlerAction action;

        public Transition(int from, int to, int event, HandlerAction action) {
            this.from = from;
            this.to = to;
            this.event = event;
            this.action = action;
        }
    }
}
