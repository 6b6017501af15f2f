/*
 * Holds integer event and status codes as public static fields. Several named codes reuse a
 * trackStep value: joinTableResult equals trackStep34, userInterrupted trackStep62, USER_COUNT
 * trackStep60, and the four lucky and slot codes equal trackStep2064, 2065, 2066 and 2068. The
 * codes from TIMER_UPDATED to MAGIC_BOX_OPENED match trackStep values between 10 and 28.
 * trackStepVideoRewards (2073) and CHAT (2074) have no trackStep counterpart. Because the fields
 * are not final, they cannot be used as switch case labels, and code must compare them with if
 * tests.
 */
package com.quanevel.utils;

/**
 * Each trackStepN value equals N. The set has gaps and is unordered.
 */
public class StatusCodes {


    public static int trackStep34 = 34;
    public static int trackStep35 = 35;
    public static int trackStep36 = 36;
    public static int trackStep37 = 37;
    public static int trackStep38 = 38;
    public static int trackStep39 = 39;
    public static int trackStep40 = 40;
    public static int trackStep42 = 42;
    public static int trackStep43 = 43;
    public static int trackStep44 = 44;
    public static int trackStep45 = 45;
    public static int trackStep57 = 57;
    public static int trackStep59 = 59;
    public static int trackStep60 = 60;
    public static int trackStep61 = 61;
    public static int trackStep62 = 62;
    public static int trackStep63 = 63;
    public static int trackStep64 = 64;
    public static int trackStep2058 = 2058;
    public static int trackStep2061 = 2061;
    public static int trackStep2062 = 2062;
    public static int trackStep2063 = 2063;
    public static int trackStep2064 = 2064;
    public static int trackStep2065 = 2065;
    public static int trackStep2066 = 2066;
    public static int trackStep2067 = 2067;
    public static int trackStep1 = 1;
    public static int trackStep2068 = 2068;
    public static int trackStep3 = 3;
    public static int trackStep4 = 4;
    public static int trackStep5 = 5;
    public static int trackStep7 = 7;
    public static int trackStep8 = 8;
    public static int trackStep10 = 10;
    public static int trackStep11 = 11;
    public static int trackStep12 = 12;
    public static int trackStep13 = 13;
    public static int trackStep14 = 14;
    public static int trackStep15 = 15;
    public static int trackStep16 = 16;
    public static int trackStep19 = 19;
    public static int trackStep20 = 20;
    public static int trackStep21 = 21;
    public static int trackStep22 = 22;
    public static int trackStep23 = 23;
    public static int trackStep24 = 24;
    public static int trackStep25 = 25;
    public static int trackStep26 = 26;
    public static int trackStep27 = 27;
    public static int trackStep28 = 28;
    public static int trackStep29 = 29;
    public static int trackStep30 = 30;
    public static int trackStep31 = 31;
    public static int trackStep46 = 46;
    public static int trackStep2077 = 2077;
    public static int joinTableResult = 34;
    public static int userInterrupted = 62;
    public static int handleLuckyCardWinning = 2064;
    public static int getMyLuckyCards = 2065;
    public static int openLuckyDragonGame = 2066;
    public static int openSelectedSlot = 2068;
    public static int trackStepVideoRewards = 2073;
    public static int CHAT = 2074;
    public static int TIMER_UPDATED = 12;
    public static int FIRST_HAND = 10;
    public static int GAME_START = 11;
    public static int USER_JOINED = 13;
    public static int USER_LEFT = 14;
    public static int GAME_DATA = 15;
    public static int USER_INITIALIZE = 16;
    public static int FIRST_FIVE = 19;
    public static int SEATS_CALL = 21;
    public static int ROUND_INITIALIZE = 22;
    public static int ROUND_TERMINATE = 23;
    public static int FLOWER_GIFT = 25;
    public static int CHAT_MSG = 26;
    public static int MAGIC_BOX_OPENED = 28;
    public static int USER_COUNT = 60;
}
