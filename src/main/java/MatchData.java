/**
 * Positions and velocities are 16.16 fixed point, with 65536 as one unit.
 */
public final class MatchData extends ArrayBase {

    private int mode;

    private int delay;

    private long startTime;
    private int pressedKeys;
    private int[] velocity;
    private boolean reversed;

    /**
     * Creates a new instance of MatchData
     */
    public MatchData() {
        this.velocity = new int[2];

        this.mode = 0;

        this.velocity[0] = 0;
        this.velocity[1] = 0;
        this.delay = 300;
        this.startTime = -1;
        this.pressedKeys = 0;
    }

    /**
     * Updates the position of the entity.
     *
     * @param keyState
     * @param breakShot
     * @return boolean
     */
    public final boolean handleKey(int keyState, final boolean breakShot) {
        // Velocity is reset only when no key is down. While keys are held, it grows by one unit
        // per call on each pressed axis, so right held for three calls gives velocity[0] = 196608.
        if (keyState == 0) {
            this.startTime = -1;
            this.pressedKeys = 0;
        } else if (this.startTime < 0) {
            this.startTime = System.currentTimeMillis();
            this.pressedKeys = keyState;
        }

        if (this.pressedKeys == 0) {
            this.velocity[0] = 0;
            this.velocity[1] = 0;
        }

        // Calculate the velocity from the pressed keys.
        if ((keyState & 0x2010) != 0) {
            this.velocity[0] -= 65536;
        }
        if ((keyState & 0x4040) != 0) {
            this.velocity[0] += 65536;
        }
        if ((keyState & 0x1004) != 0) {
            this.velocity[1] -= 65536;
        }
        if ((keyState & 0x8100) != 0) {
            this.velocity[1] += 65536;
        }

        // Update the entity by its motion mode.
        switch (this.mode) {
            case 0:{
                    // The axes are swapped and halved: vertical keys move targetPos[0] and
                    // horizontal keys move targetPos[1], so a velocity of 3 units moves 1.5 units.
                    // targetPos[0] stays within 8 to 60 units and targetPos[1] within 8 to 112.
                    this.targetPos[0] -= this.velocity[1]/2;
                    this.targetPos[1] += this.velocity[0]/2;
                    // Clamp the position to its limits.
                    this.targetPos[0] = Math.min(Math.max(this.targetPos[0], 524288), 3932160);
                    this.targetPos[1] = Math.min(Math.max(this.targetPos[1], 524288), 7340032);
                }
                break;
            case 1:{ // Moves back and forth between the two ends.
                    // power[0] moves 5 units per call and turns back at the ends of 0 to 215
                    // units. power[1] is always forced to 0.
                    if (this.reversed) {
                        this.power[0] += 327680;
                        if (this.power[0] > 14090240) {
                            this.reversed = false;
                        }
                    } else {
                        this.power[0] -= 327680;
                        if (this.power[0] < 0) {
                            this.reversed = true;
                        }
                    }
                    // Clamp the position to its limits.
                    this.power[0] = Math.min(Math.max(this.power[0], 0), 14090240);
                    this.power[1] = Math.min(Math.max(this.power[1], 0), 0);
                }
                break;

            case 2:{
                    // Apply the velocity.
                    this.cueOffset[0] += this.velocity[0];
                    this.cueOffset[1] += this.velocity[1];

                    // Detect the status of the entity.
                    if (!this.curveShot && this.cueOffset[1] < 0) {
                        this.curveShot = true;
                        this.cueOffset[0] -= 131072;
                        if (this.cueOffset[0] < 0) {
                            this.cueOffset[0] = 0;
                        } else if (this.cueOffset[0] > 0) {
                            this.cueOffset[0] = 65536 * 2;
                        } else {
                            this.cueOffset[0] = 65536;
                        }
                        this.cueOffset[1] = 65536 * 2;
                    } else if (this.curveShot && this.cueOffset[1] > 65536 * 2) {
                        this.curveShot = false;
                        this.cueOffset[0] += 65536;
                        this.cueOffset[1] = 0;
                    }

                    // Clamp the values to the range of the current status.
                    if (!this.curveShot) {
                        this.cueOffset[0] = Math.min(Math.max(this.cueOffset[0], 0), 65536 * 4);
                        this.cueOffset[1] = Math.min(Math.max(this.cueOffset[1], 0), 65536 * 4);
                    } else {
                        this.cueOffset[0] = Math.min(Math.max(this.cueOffset[0], 0), 65536 * 2);
                        this.cueOffset[1] = Math.min(Math.max(this.cueOffset[1], 0), 65536 * 2);
                    }
                }
                break;

            case 3:{
                    this.cueBallSpot[0] -= this.velocity[1];
                    this.cueBallSpot[1] += this.velocity[0];
                    // Clamp the position to its limits.
                    this.cueBallSpot[0] = Math.min(Math.max(this.cueBallSpot[0], 688128), 3768320);
                    if (breakShot) {
                        this.cueBallSpot[1] = Math.min(Math.max(this.cueBallSpot[1], 85* 65536), 7176192);
                    } else {
                        this.cueBallSpot[1] = Math.min(Math.max(this.cueBallSpot[1], 688128), 7176192);
                    }
                }
                break;
            default:
                break;
        }
        // 0x10020 is FIRE or the 5 key.
        if ((keyState & 0x10020) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the motion mode.
     *
     * @param newMode
     */
    public final void setMode(final int newMode) {
        this.mode = newMode;
        // Mode 1 therefore starts by moving power[0] upward.
        this.reversed = true;
    }

    /**
     * Sets the start point to enter the map.
     *
     * @param newX
     * @param newY
     */
    public final void setAim(final int newX, final int newY) {
        this.targetPos[0] = newX;
        this.targetPos[1] = newY;
    }

    /**
     * Sets the limit point to enter the map.
     *
     * @param newX
     * @param newY
     */
    public final void setPower(final int newX, final int newY) {
        this.power[0] = newX;
        this.power[1] = newY;
    }

    /**
     * Sets the origin point to enter the map.
     *
     * @param newX
     * @param newY
     */
    public final void setCueOffset(final int newX, final int newY) {
        this.cueOffset[0] = newX;
        this.cueOffset[1] = newY;
    }

    /**
     * Sets the end point to enter the map.
     *
     * @param newX
     * @param newY
     */
    public final void setCueBall(final int newX, final int newY) {
        this.cueBallSpot[0] = newX;
        this.cueBallSpot[1] = newY;
    }
}
