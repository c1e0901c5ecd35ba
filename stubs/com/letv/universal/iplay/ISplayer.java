// Stand-in for com.letv.universal.iplay.ISplayer (letv cloud player SDK, served by no registry): the player.
package com.letv.universal.iplay;

public interface ISplayer {
    void stop();

    void reset();

    void release();
}
