/*
 * Handles a command that must be a c_2. It looks up a target with s.a(this.a) and reports 1005 for
 * appCommand.h() and stops if the result is null. If target.c() is true, it reports 1004 and
 * forwards a fresh b.e command in place of the original. Otherwise it stops on a nonzero code from
 * r.a. The target's a() string and the command go to a_2.a.
 */
package com.vivo.push.c;

final class a_2 extends com.vivo.push.l {
    a_2(com.vivo.push.o command) {
        super(command);
    }

    @Override
    protected final void a(com.vivo.push.o command) {
        // A command of any other class throws ClassCastException here.
        com.vivo.push.b.c_2 appCommand = (com.vivo.push.b.c_2) command;
        com.vivo.push.model.b_2 target = com.vivo.push.util.s.a(this.a);
        if (target == null) {
            com.vivo.push.e.a().a(appCommand.h(), 1005, new Object[0]);
            return;
        }
        String targetName = target.a();
        if (target.c()) {
            com.vivo.push.e.a().a(appCommand.h(), 1004, new Object[0]);
            // Reassigning the parameter means the call at the end forwards this new command rather
            // than the received one.
            command = new com.vivo.push.b.e();
        } else {
            int errorCode = com.vivo.push.util.r.a(appCommand);
            if (errorCode != 0) {
                com.vivo.push.e.a().a(appCommand.h(), errorCode, new Object[0]);
                return;
            }
        }
        com.vivo.push.a.a_2.a(this.a, targetName, command);
    }
}
