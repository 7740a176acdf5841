/*
 * Moves an image around a pixel plane in a fixed 12-step pattern and bounces it off walls and
 * marked cells of a byte grid. Callers place it with setPosition, then each tick call update(grid)
 * followed by draw(g). update runs the move method for the current direction, advances the step
 * counter, and then asks tryTurn to scan the grid ahead of the move. tryTurn converts pixels to
 * cells through the Layout offsets and stepDivisor. When it hits a board edge or a blocking cell,
 * it picks a random new direction, restarts the cycle, and makes update put the walker back where
 * it was. A cell of value 1 instead lowers the shared Game.lives unless Game.godMode is set.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Walker {
   /**
    * Pixel position of the image centre, because draw anchors with HCENTER | VCENTER.
    */
   public int posX = 0;
   public int posY = 0;
   public int imageIndex = 0;
   private Image[] images;
   /**
    * Direction codes: 1 moves down (+y), 2 right (+x), 3 up (-y) and 4 left (-x). Each full
    * 12-step cycle gains 4 * stepSize pixels (16 with the defaults) along that axis and nothing on
    * the other axis.
    */
   public int direction = 4;
   /**
    * Index 0 to 11 into the movement cycle. update wraps it back to 0, and tryTurn resets it to 0
    * on a turn.
    */
   public int step = 0;
   /**
    * Pixels moved per axis per step, fixed at construction: Layout.stepDivisor * 2, which is 4
    * with the defaults. Changing Layout later does not change it.
    */
   public int stepSize;
   /**
    * Position before the latest move, saved by each move method. tryTurn uses it as the scan
    * origin, and update falls back to it when tryTurn returns true.
    */
   public int previousX;
   public int previousY;

   public Walker(String path) {
      this.stepSize = Layout.stepDivisor * 2;
      this.previousX = 0;
      this.previousY = 0;
      this.images = new Image[1];
      this.loadImage(0, path);
   }

   /**
    * Leaves previousX and previousY alone; the next move method overwrites them before tryTurn
    * reads them.
    */
   public final void setPosition(int x, int y) {
      this.posX = x;
      this.posY = y;
   }

   /**
    * The order inside is required. tryTurn compares the old and new positions, so it must run
    * after the move. Its reset of step to 0 must come after the increment, or a new direction
    * would start at step 1.
    */
   public final void update(byte[][] grid) {
      switch (this.direction) {
         case 1:
            this.moveDirectionOne();
            break;
         case 2:
            this.moveDirectionTwo();
            break;
         case 3:
            this.moveDirectionThree();
            break;
         case 4:
            this.moveDirectionFour();
      }

      // the movement pattern repeats every 12 steps
      ++this.step;
      // Example: after step 11 the increment gives 12, which wraps to 0.
      if (this.step > 11) {
         this.step = 0;
      }

      // a blocked move is undone
      if (this.tryTurn(grid)) {
         this.posX = this.previousX;
         this.posY = this.previousY;
      }

      // Only one image is loaded, so the index must stay 0 for draw to read images[0].
      this.imageIndex = 0;
   }

   /**
    * Steps 0 to 3 go straight down. Steps 4 to 11 trace a diamond on the +x side that closes where
    * step 4 began. Example with stepSize 4 from (100, 50): y reaches 66 after step 3, x peaks at
    * 116 at step 7, and the walker ends back at (100, 66) after step 11.
    */
   private void moveDirectionOne() {
      this.previousX = this.posX;
      this.previousY = this.posY;
      int nextY;
      switch (this.step) {
         case 0:
            nextY = this.posY + this.stepSize;
            break;
         case 1:
            nextY = this.posY + this.stepSize;
            break;
         case 2:
            nextY = this.posY + this.stepSize;
            break;
         case 3:
            nextY = this.posY + this.stepSize;
            break;
         case 4:
            this.posX += this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 5:
            this.posX += this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 6:
            this.posX += this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 7:
            this.posX += this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 8:
            this.posX -= this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 9:
            this.posX -= this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 10:
            this.posX -= this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 11:
            this.posX -= this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         // update keeps step in 0 to 11, so this branch is not reached from there.
         default:
            return;
      }

      this.posY = nextY;
   }

   /**
    * Steps 0 to 3 move left only. Steps 4 to 11 trace a diamond on the +y side that closes at the
    * step-4 point, for a net 4 * stepSize to the left per cycle.
    */
   private void moveDirectionFour() {
      this.previousX = this.posX;
      this.previousY = this.posY;
      int nextY;
      switch (this.step) {
         case 0:
            this.posX -= this.stepSize;
            // These early returns skip the posY write at the end, so y stays unchanged.
            return;
         case 1:
            this.posX -= this.stepSize;
            return;
         case 2:
            this.posX -= this.stepSize;
            return;
         case 3:
            this.posX -= this.stepSize;
            return;
         case 4:
            this.posX -= this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 5:
            this.posX -= this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 6:
            this.posX += this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 7:
            this.posX += this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 8:
            this.posX += this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 9:
            this.posX += this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 10:
            this.posX -= this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 11:
            this.posX -= this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         default:
            return;
      }

      this.posY = nextY;
   }

   /**
    * Steps 0 to 3 move right only, followed by a diamond on the -y side, for a net 4 * stepSize to
    * the right per cycle.
    */
   private void moveDirectionTwo() {
      this.previousX = this.posX;
      this.previousY = this.posY;
      int nextY;
      switch (this.step) {
         case 0:
            this.posX += this.stepSize;
            return;
         case 1:
            this.posX += this.stepSize;
            return;
         case 2:
            this.posX += this.stepSize;
            return;
         case 3:
            this.posX += this.stepSize;
            return;
         case 4:
            this.posX += this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 5:
            this.posX += this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 6:
            this.posX -= this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 7:
            this.posX -= this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 8:
            this.posX -= this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 9:
            this.posX -= this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 10:
            this.posX += this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 11:
            this.posX += this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         default:
            return;
      }

      this.posY = nextY;
   }

   /**
    * Steps 0 to 3 move up only, followed by a diamond on the -x side, for a net 4 * stepSize
    * upward per cycle.
    */
   private void moveDirectionThree() {
      this.previousX = this.posX;
      this.previousY = this.posY;
      int nextY;
      switch (this.step) {
         case 0:
            nextY = this.posY - this.stepSize;
            break;
         case 1:
            nextY = this.posY - this.stepSize;
            break;
         case 2:
            nextY = this.posY - this.stepSize;
            break;
         case 3:
            nextY = this.posY - this.stepSize;
            break;
         case 4:
            this.posX -= this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 5:
            this.posX -= this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 6:
            this.posX -= this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 7:
            this.posX -= this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 8:
            this.posX += this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 9:
            this.posX += this.stepSize;
            nextY = this.posY + this.stepSize;
            break;
         case 10:
            this.posX += this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         case 11:
            this.posX += this.stepSize;
            nextY = this.posY - this.stepSize;
            break;
         default:
            return;
      }

      this.posY = nextY;
   }

   // Scans up to five cells ahead of the last move. On an obstacle a new direction is
   // picked and true is returned so the move is undone; a cell of value 1 costs a life.
   private boolean tryTurn(byte[][] grid) {
      // Example: a previous position of (50, 60) gives row 10 and column 10, and a leftward step
      // then scans columns 9 down to 5. Because one step spans two cells, the first two cells
      // scanned are the ones this step crossed.
      int row = (this.previousY - Layout.gridOffsetY) / Layout.stepDivisor;
      int col = (this.previousX - Layout.gridOffsetX) / Layout.stepDivisor;
      // A diagonal step changes both coordinates. It runs this horizontal scan first and reaches
      // the vertical scan only if the horizontal one returned nothing.
      if (this.previousX != this.posX) {
         if (this.previousX > this.posX) {
            for(byte tries = 0; tries < 5; ++tries) {
               --col;
               // The outer ring counts as a wall, which also keeps grid indexes in range. At an
               // edge, the new direction may be anything except 4.
               if (row <= 0 || row >= Layout.boardRows - 1 || col <= 0 || col >= Layout.boardCols - 1) {
                  do {
                     // Keeps drawing until the result differs from 4, leaving 1, 2 and 3 equally
                     // likely.
                     this.direction = randomInRange(1, 4);
                  } while(this.direction == 4);

                  this.step = 0;
                  return true;
               }

               // Scanning left, only values 2 and 1 stop the scan; any other value is passed over.
               if (grid[row][col] == 2 || grid[row][col] == 1) {
                  if (grid[row][col] == 1) {
                     // The 1 check runs on every update, so each tick with a 1 within five cells
                     // ahead costs another life. Returning false keeps both the move and the
                     // direction.
                     if (!Game.godMode) {
                        Game.lives--;
                     }

                     return false;
                  }

                  do {
                     this.direction = randomInRange(1, 4);
                  } while(this.direction == 4);

                  this.step = 0;
                  return true;
               }
            }
         } else {
            for(byte tries = 0; tries < 5; ++tries) {
               ++col;
               if (row <= 0 || row >= Layout.boardRows - 1 || col <= 0 || col >= Layout.boardCols - 1) {
                  do {
                     this.direction = randomInRange(1, 4);
                  } while(this.direction == 4);

                  this.step = 0;
                  return true;
               }

               // Scanning right, values 3, 2 and 1 all stop the scan.
               if (grid[row][col] == 3 || grid[row][col] == 2 || grid[row][col] == 1) {
                  if (grid[row][col] == 1) {
                     if (!Game.godMode) {
                        Game.lives--;
                     }

                     return false;
                  }

                  // Excludes 2, the direction that was just blocked.
                  do {
                     this.direction = randomInRange(1, 4);
                  } while(this.direction == 2);

                  this.step = 0;
                  return true;
               }
            }
         }
      }

      if (this.previousY != this.posY) {
         // A smaller y means the walker moved up, which is direction 3's axis. A larger y belongs
         // to direction 1.
         if (this.previousY > this.posY) {
            for(byte tries = 0; tries < 5; ++tries) {
               --row;
               if (row <= 0 || row >= Layout.boardRows - 1 || col <= 0 || col >= Layout.boardCols - 1) {
                  do {
                     this.direction = randomInRange(1, 4);
                  } while(this.direction == 4);

                  this.step = 0;
                  return true;
               }

               if (grid[row][col] == 3 || grid[row][col] == 2 || grid[row][col] == 1) {
                  if (grid[row][col] == 1) {
                     if (!Game.godMode) {
                        Game.lives--;
                     }

                     return false;
                  }

                  do {
                     // Excludes 3, the upward direction that was just blocked.
                     this.direction = randomInRange(1, 4);
                  } while(this.direction == 3);

                  this.step = 0;
                  return true;
               }
            }
         } else {
            for(byte tries = 0; tries < 5; ++tries) {
               ++row;
               if (row <= 0 || row >= Layout.boardRows - 1 || col <= 0 || col >= Layout.boardCols - 1) {
                  do {
                     this.direction = randomInRange(1, 4);
                  } while(this.direction == 4);

                  this.step = 0;
                  return true;
               }

               if (grid[row][col] == 3 || grid[row][col] == 2 || grid[row][col] == 1) {
                  if (grid[row][col] == 1) {
                     if (!Game.godMode) {
                        Game.lives--;
                     }

                     return false;
                  }

                  do {
                     // Excludes 1, the downward direction that was just blocked.
                     this.direction = randomInRange(1, 4);
                  } while(this.direction == 1);

                  this.step = 0;
                  return true;
               }
            }
         }
      }

      // No edge or blocking cell lay within five cells on the axis that moved, so the move stands.
      return false;
   }

   /**
    * Java's remainder keeps the sign of the dividend, so nextInt() % (max + 1) lies in -max to
    * max, and any draw below min is rejected. For (1, 4) the results 1 to 4 are equally likely. It
    * needs 0 <= min <= max, as in every call here. A new Random is built on each call.
    */
   private static int randomInRange(int min, int max) {
      Random random = new Random();

      int value;
      while((value = random.nextInt() % (max + 1)) < min) {
      }

      return value;
   }

   /**
    * On IOException only a message is printed, and images[index] keeps its earlier value, which is
    * null right after the constructor.
    */
   private void loadImage(int index, String path) {
      try {
         this.images[index] = Image.createImage(path);
      } catch(IOException e) {
         System.out.println("Can`t load the image " + path + ": " + e);
      }

   }

   public final void draw(Graphics g) {
      // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so posX and posY mark the centre of the
      // image, not its top-left corner.
      g.drawImage(this.images[this.imageIndex], this.posX, this.posY, 3);
   }
}
