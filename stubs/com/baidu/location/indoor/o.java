// Stand-in for the Baidu location SDK's indoor engine (not served): the step detector. Each step it
// is given is counted and handed to its listener (o.a) as a length in metres and a heading in degrees.
package com.baidu.location.indoor;

class o {
    interface a {
        void a(double length, double heading);
    }

    private final a listener;
    private int steps;

    o(a listener) {
        this.listener = listener;
    }

    /** One detected step. */
    void a(double length, double heading) {
        steps++;
        listener.a(length, heading);
    }

    /** Steps counted so far. */
    int d() {
        return steps;
    }
}
