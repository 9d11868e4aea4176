/*
 * Immutable carrier for one touch command: a type code, six int values and a long, all fixed at
 * construction and read back through getters. The class gives the slots no meaning of its own, so
 * sender and reader must agree on what each slot holds for each command type.
 */
package com.jaltatia.smbcloudsdk;

/**
 * A touch command for a video channel: its type (0 single touch, 1 two-finger touch, 2 double
 * click), the points and deltas it carries and its time.
 */
public final class CommandBundle {
    private final int commandType;
    private final int firstValue;
    private final int secondValue;
    private final int thirdValue;
    private final int fourthValue;
    private final int fifthValue;
    private final int extraValue;
    private final long longValue;

    /**
     * Arguments are stored in the order given. Swapping two int arguments still compiles, but it
     * silently swaps their slots for every reader.
     */
    public CommandBundle(int commandType, int firstValue, int secondValue, int thirdValue, int fourthValue,
                         int fifthValue, int extraValue, long longValue) {
        this.commandType = commandType;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.extraValue = extraValue;
        this.longValue = longValue;
    }

    public int getCommandType() {
        return commandType;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public int getThirdValue() {
        return thirdValue;
    }

    public int getFourthValue() {
        return fourthValue;
    }

    public int getFifthValue() {
        return fifthValue;
    }

    public int getExtraValue() {
        return extraValue;
    }

    public long getLongValue() {
        return longValue;
    }
}
