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
     * @param cameraSprite
     * @return boolean
     */
    public final boolean handleKey(int keyState, final boolean cameraSprite) {
        // Velocity is reset only when no key is down. While keys are held, it grows by one unit
        // per call on each pressed axis, so right held for three calls gives velocity[0] = 196608.
        if (keyState == 0) {
            this.startTime = -1;
            this.pressedKeys = 0;
        } else if (this.startTime < 0) {
            this.startTime = System.currentTimeMillis();
            this.pressedKeys = keyState;
        } else {
            System.currentTimeMillis();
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
                    // range[0] moves 5 units per call and turns back at the ends of 0 to 215
                    // units. range[1] is always forced to 0.
                    if (this.reversed) {
                        this.range[0] += 327680;
                        if (this.range[0] > 14090240) {
                            this.reversed = false;
                        }
                    } else {
                        this.range[0] -= 327680;
                        if (this.range[0] < 0) {
                            this.reversed = true;
                        }
                    }
                    // Clamp the position to its limits.
                    this.range[0] = Math.min(Math.max(this.range[0], 0), 14090240);
                    this.range[1] = Math.min(Math.max(this.range[1], 0), 0);
                }
                break;

            case 2:{
                    // Apply the velocity.
                    this.bounds[0] += this.velocity[0];
                    this.bounds[1] += this.velocity[1];

                    // Detect the status of the entity.
                    if (!this.airborne && this.bounds[1] < 0) {
                        this.airborne = true;
                        this.bounds[0] -= 131072;
                        if (this.bounds[0] < 0) {
                            this.bounds[0] = 0;
                        } else if (this.bounds[0] > 0) {
                            this.bounds[0] = 65536 * 2;
                        } else {
                            this.bounds[0] = 65536;
                        }
                        this.bounds[1] = 65536 * 2;
                    } else if (this.airborne && this.bounds[1] > 65536 * 2) {
                        this.airborne = false;
                        this.bounds[0] += 65536;
                        this.bounds[1] = 0;
                    }

                    // Clamp the values to the range of the current status.
                    if (!this.airborne) {
                        this.bounds[0] = Math.min(Math.max(this.bounds[0], 0), 65536 * 4);
                        this.bounds[1] = Math.min(Math.max(this.bounds[1], 0), 65536 * 4);
                    } else {
                        this.bounds[0] = Math.min(Math.max(this.bounds[0], 0), 65536 * 2);
                        this.bounds[1] = Math.min(Math.max(this.bounds[1], 0), 65536 * 2);
                    }
                }
                break;

            case 3:{
                    this.limits[0] -= this.velocity[1];
                    this.limits[1] += this.velocity[0];
                    // Clamp the position to its limits.
                    this.limits[0] = Math.min(Math.max(this.limits[0], 688128), 3768320);
                    if (cameraSprite) {
                        this.limits[1] = Math.min(Math.max(this.limits[1], 85* 65536), 7176192);
                    } else {
                        this.limits[1] = Math.min(Math.max(this.limits[1], 688128), 7176192);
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
        // Mode 1 therefore starts by moving range[0] upward.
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
    public final void setSpin(final int newX, final int newY) {
        this.range[0] = newX;
        this.range[1] = newY;
    }

    /**
     * Sets the origin point to enter the map.
     *
     * @param newX
     * @param newY
     */
    public final void setSize(final int newX, final int newY) {
        this.bounds[0] = newX;
        this.bounds[1] = newY;
    }

    /**
     * Sets the end point to enter the map.
     *
     * @param newX
     * @param newY
     */
    public final void setCueBall(final int newX, final int newY) {
        this.limits[0] = newX;
        this.limits[1] = newY;
    }
}
