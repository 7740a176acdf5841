/**
 * Holds the program's layout and tuning numbers as public static fields, all filled once by the
 * static initializer when the class is first used. None of them is final, so any class can read or
 * reassign them at run time, and every reader sees the change. Walker relies on boardCols,
 * boardRows, stepDivisor and the grid offsets to turn pixel positions into grid cells and to keep
 * its scans inside the board, so those values must agree with each other and with the grid Walker
 * is given.
 */
public final class Layout {
   public static int laneWidth;
   public static int laneHeight;
   public static int markerSize;
   public static int menuTop;
   public static int menuGap;
   public static int panelWidth;
   public static int buttonWidth;
   public static int borderSize;
   public static int borderInset;
   public static String spriteResource;
   public static int imageSize;
   public static int imageHeight;
   public static int frameCount;
   public static int frameRows;
   public static int frameCols;
   /**
    * Column and row counts of the board grid that Walker indexes as grid[row][col].
    */
   public static int boardCols;
   public static int boardRows;
   /**
    * Walker turns pixels into grid cells by dividing by this value and moves stepDivisor * 2
    * pixels per step. With 2 that is 4 pixels, or two cells per step.
    */
   public static int stepDivisor;
   public static int cellPadding;
   public static int noOffsetX;
   public static int hudTop;
   public static int noOffsetY;
   public static int hudRight;
   public static int noOffsetZ;
   public static int scoreX;
   public static int scoreY;
   public static int scoreWidth;
   public static int timerX;
   public static int timerY;
   public static int iconSize;
   public static int iconGap;
   public static int iconRows;
   public static int iconInset;
   public static int iconMargin;
   public static int headerHeight;
   /**
    * Each row is a {start, end} pair, and the end of one pair equals the start of the next (11 in
    * the first array, 22 and 44 in the second). The pairs therefore cover 0 to 22 and 0 to 66 in
    * equal runs of 11 and 22 with no gap between them.
    */
   public static int[][] segmentBounds2;
   public static int[][] segmentBounds3;
   public static int footerTop;
   public static int footerWidth;
   public static int footerHeight;
   public static int dialogWidth;
   public static int dialogHeight;
   public static int dialogRows;
   public static int optionsTop;
   public static int optionsWidth;
   /**
    * These get the same values as gridOffsetX and gridOffsetY (30 and 40) but are separate fields,
    * so moving the grid origin does not move these, and the reverse also holds.
    */
   public static int keyPadX;
   public static int keyPadY;
   /**
    * Pixel origin of the grid. Walker subtracts these before dividing by stepDivisor, so they
    * must match where the board is drawn.
    */
   public static int gridOffsetX;
   public static int gridOffsetY;
   public static int tileMarginX;
   public static int tileMarginY;
   public static int tileGap;
   public static int tileInset;
   public static int cursorStep;
   public static int cursorStart;
   public static int cursorEnd;
   public static int pauseTop;
   public static int pauseWidth;
   public static int pauseHeight;
   public static int pauseGap;
   public static int resumeStart;
   public static int resumeTop;
   public static int resumeGap;
   public static int quitTop;
   public static int quitGap;
   public static int quitWidth;
   public static int soundTop;
   public static int soundStart;
   public static int soundWidth;
   public static int soundGap;
   public static int musicTop;
   public static int musicWidth;
   public static int musicGap;
   public static int helpTop;
   public static int helpWidth;
   public static int helpGap;
   public static int creditsTop;
   public static int creditsWidth;
   public static int creditsGap;
   public static int scoresTop;
   public static int scoresWidth;
   public static int scoresGap;
   public static int noOffsetW;
   public static int levelTop;
   public static int levelWidth;
   public static int levelHeight;
   public static int levelGap;
   public static int levelSpacing;
   public static int levelRows;
   public static int endTop;
   public static int endWidth;
   public static int endHeight;
   public static int endGap;
   public static int retryTop;
   public static int retryWidth;
   public static int retryHeight;
   public static int retryGap;
   public static int backTop;
   public static int backWidth;
   public static int backHeight;
   public static int backGap;
   public static int nextTop;
   public static int nextWidth;
   public static int nextHeight;
   public static int nextGap;
   public static int nextSpacing;
   public static int nextRows;
   public static int exitTop;
   public static int exitWidth;
   public static int exitHeight;
   public static int exitGap;
   public static int exitSpacing;
   public static int shopTop;
   public static int shopWidth;
   public static int shopHeight;
   public static int shopGap;
   public static int shopSpacing;
   public static int upgradeTop;
   public static int upgradeGap;
   public static int upgradeWidth;
   public static int upgradeHeight;
   public static int rewardTop;
   public static int rewardGap;
   public static int rewardWidth;
   public static int rewardHeight;
   public static int rewardSpacing;
   public static int bonusTop;
   public static int bonusWidth;
   public static int bonusGap;
   public static int bonusHeight;
   public static int bonusSpacing;
   public static int lockTop;
   public static int lockWidth;
   public static int lockHeight;
   public static int lockGap;
   public static int unlockTop;
   public static int unlockWidth;
   public static int unlockHeight;
   public static int unlockGap;
   public static int unlockSpacing;
   public static int lockRows;
   public static int saveTop;
   public static int saveWidth;
   public static int saveHeight;
   public static int saveGap;
   public static int loadTop;
   public static int loadWidth;
   public static int loadHeight;
   public static int loadGap;
   public static int loadSpacing;
   public static int clearTop;
   public static int clearWidth;
   public static int clearHeight;
   /**
    * Both arrays get nine entries in the static block. An index that is valid for one is valid for
    * the other only while their lengths stay equal.
    */
   public static int[] levelDataA;
   public static int[] levelDataB;
   /**
    * Corner of the player's box that Sprite.isInView tests. The play loop sets them each tick.
    */
   public static int playerX;
   /**
    * Like playerX, it is not set in the static block, so it reads 0 until something first assigns
    * it.
    */
   public static int playerY;

   static {
      // Runs once, when the class is first initialized, for example when Walker's constructor
      // first reads stepDivisor. Any later assignment from another class replaces these defaults
      // for the rest of the run.
      laneWidth = 25;
      laneHeight = 80;
      markerSize = 20;
      menuTop = 170;
      menuGap = 30;
      panelWidth = 150;
      buttonWidth = 55;
      borderSize = 18;
      borderInset = 19;
      // The resource name and the two 208 dimensions are independent fields, so changing one
      // leaves the others as they are.
      spriteResource = "res208";
      imageSize = 208;
      imageHeight = 208;
      frameCount = 6;
      frameRows = 6;
      frameCols = 7;
      // Walker treats the outermost ring of cells as a wall and reads a cell only for columns 1 to
      // 71 and rows 1 to 75. With stepDivisor 2 and origin (30, 40), that inner area spans x 32 to
      // 173 and y 42 to 191. The grid handed to Walker.update must be indexable up to row 75 and
      // column 71.
      boardCols = 73;
      boardRows = 77;
      // Walker reads this once in its constructor for stepSize but again on every move check.
      // Changing it after sprites exist breaks the rule that one step is two cells.
      stepDivisor = 2;
      cellPadding = 18;
      // noOffsetX, noOffsetY, noOffsetZ and noOffsetW all get -2, but each is its own field, so
      // changing one does not change the others.
      noOffsetX = -2;
      hudTop = 98;
      noOffsetY = -2;
      hudRight = 177;
      noOffsetZ = -2;
      scoreX = 160;
      scoreY = 195;
      scoreWidth = 175;
      timerX = 193;
      timerY = 50;
      iconSize = 17;
      iconGap = 17;
      iconRows = 7;
      iconInset = 18;
      iconMargin = 17;
      headerHeight = 90;
      segmentBounds2 = new int[][]{{0, 11}, {11, 22}};
      segmentBounds3 = new int[][]{{0, 22}, {22, 44}, {44, 66}};
      footerTop = 60;
      footerWidth = 100;
      footerHeight = 80;
      dialogWidth = 110;
      dialogHeight = 90;
      dialogRows = 5;
      optionsTop = 154;
      optionsWidth = 147;
      keyPadX = 30;
      keyPadY = 40;
      // Example of the mapping with these defaults: a previous x of 50 gives column (50 - 30) / 2
      // = 10, and a previous y of 60 gives row (60 - 40) / 2 = 10.
      gridOffsetX = 30;
      gridOffsetY = 40;
      tileMarginX = 20;
      tileMarginY = 25;
      tileGap = 32;
      tileInset = 40;
      cursorStep = 9;
      cursorStart = 0;
      cursorEnd = 4;
      pauseTop = 163;
      pauseWidth = 83;
      pauseHeight = 193;
      pauseGap = 20;
      resumeStart = 0;
      resumeTop = 190;
      resumeGap = 16;
      quitTop = 23;
      quitGap = 11;
      quitWidth = 193;
      soundTop = 38;
      soundStart = 0;
      soundWidth = 65;
      soundGap = 22;
      musicTop = 40;
      musicWidth = 145;
      musicGap = 20;
      helpTop = 120;
      helpWidth = 135;
      helpGap = 65;
      creditsTop = 40;
      creditsWidth = 90;
      creditsGap = 60;
      scoresTop = 140;
      scoresWidth = 90;
      scoresGap = 20;
      noOffsetW = -2;
      levelTop = 40;
      levelWidth = 120;
      levelHeight = 120;
      levelGap = 60;
      levelSpacing = 135;
      levelRows = 90;
      endTop = 170;
      endWidth = 80;
      endHeight = 90;
      endGap = 100;
      retryTop = 105;
      retryWidth = 160;
      retryHeight = 170;
      retryGap = 20;
      backTop = 50;
      backWidth = 65;
      backHeight = 145;
      backGap = 85;
      nextTop = 100;
      nextWidth = 115;
      nextHeight = 135;
      nextGap = 100;
      nextSpacing = 100;
      nextRows = 185;
      exitTop = 160;
      exitWidth = 62;
      exitHeight = 190;
      exitGap = 165;
      exitSpacing = 57;
      shopTop = 200;
      shopWidth = 195;
      shopHeight = 110;
      shopGap = 25;
      shopSpacing = 45;
      upgradeTop = 118;
      upgradeGap = 25;
      upgradeWidth = 118;
      upgradeHeight = 35;
      rewardTop = 123;
      rewardGap = 30;
      rewardWidth = 90;
      rewardHeight = 25;
      rewardSpacing = 90;
      bonusTop = 35;
      bonusWidth = 85;
      bonusGap = 30;
      bonusHeight = 160;
      bonusSpacing = 82;
      lockTop = 170;
      lockWidth = 82;
      lockHeight = 165;
      lockGap = 77;
      unlockTop = 160;
      unlockWidth = 175;
      unlockHeight = 170;
      unlockGap = 175;
      unlockSpacing = 165;
      lockRows = 180;
      saveTop = 160;
      saveWidth = 52;
      saveHeight = 170;
      saveGap = 52;
      loadTop = 165;
      loadWidth = 47;
      loadHeight = 160;
      loadGap = 180;
      loadSpacing = 170;
      clearTop = 180;
      clearWidth = 165;
      clearHeight = 185;
      levelDataA = new int[]{50, 120, 50, 120, 80, 50, 140, 50, 140};
      levelDataB = new int[]{120, 140, 100, 140, 70, 70, 70, 150, 150};
   }
}
