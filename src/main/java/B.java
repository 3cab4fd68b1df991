/*
 * A sliding-tile puzzle game in which one background thread does all the drawing and game logic.
 * The constructor loads ten images and the five best times from the scratchpad, then starts run().
 * run() loops forever through a menu, a shuffled 6x6 board, a timed game and an end screen. The
 * player slides tiles into the single empty cell while two walkers follow the tracks of the tiles
 * under them and a third actor chases them; the game ends when the walkers meet or one is caught.
 * The best-times array is shared by the menu, the clearing dialog and the end screen, and each of
 * them rewrites the scratchpad.
 */
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Dialog;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.IApplication;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.io.Connector;

class B extends Canvas implements Runnable {
	// pixel offsets along a tile, indexed by path type and animation step
	public static final int[][] pathOffsets = {{6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, {-4, -2, 0, 2, 4, 6, 8, 10, 12, 14},
			{16, 14, 12, 10, 8, 6, 4, 2, 0, -2}, {-4, -2, -1, 1, 2, 3, 4, 5, 6, 6}, {6, 6, 6, 5, 4, 3, 2, 1, -1, -2},
			{6, 6, 6, 7, 8, 9, 10, 11, 13, 14}, {16, 14, 13, 11, 10, 9, 8, 7, 6, 6}};
	// path type per tile kind and direction
	public static final int[] pathTypes = {1, 0, 2, 0, 3, 4, 6, 5, 3, 5, 6, 4};
	/**
	 * Actor sprites are picked as actor*2+facing and board cells as cell value+5, so values 0 to 3
	 * use images 5 to 8; image 9 is drawn on the menu.
	 */
	Image[] images = new Image[10];
	/**
	 * Five best times in tenths of a second, best first; 9999 marks an empty slot and shows as
	 * 999.9.
	 */
	int[] bestTimes = new int[5];
	Graphics gfx;
	DataOutputStream rout;
	Thread th;

	/**
	 * Image load failures are ignored. Stored times are read last slot first, which matches the
	 * write order. A missing store or a non-positive value yields 9999. The thread starts last, so
	 * gfx is already set when run() begins.
	 */
	public B() {
		int i;
		try {
			for(i = 9; i >= 0; i--) {
				MediaImage tmp = MediaManager.getImage("resource:///" + i + ".gif");
				tmp.use();
				images[i] = tmp.getImage();
			}
		} catch(Exception ex) {}

		try {
			DataInputStream din = Connector.openDataInputStream("scratchpad:///0");
			for(i = 4; i >= 0; i--) {
				bestTimes[i] = din.readInt();
				if(bestTimes[i] <= 0) { bestTimes[i] = 9999; }
			}
			din.close();
		} catch(Exception ex) {
			for(i = 4; i >= 0; i--) {
				bestTimes[i] = 9999;
			}
		}

		gfx = getGraphics();
		th = new Thread(this);
		th.start();
	}

	public void run() {
		// Only rows and columns 1 to 6 are played; the zero border makes any slide or step off the
		// board look blocked.
		int[][] bf = new int[8][8];
		// Per-actor state, with 0 and 1 the walkers and 2 the chaser: ec/er cell, ed direction (0
		// right, 1 down, 2 left, 3 up), eo facing, eox/eoy cell pixel origin, drawX/drawY drawn
		// position, under tile kind, eff whether the last step entered a new cell, efd carry
		// countdown, efw riding the sliding tile.
		int[] step = new int[3];
		int[] ec = new int[3];
		int[] er = new int[3];
		int[] ed = new int[3];
		int[] eo = new int[3];
		int[] pathX = new int[3];
		int[] pathY = new int[3];
		int[] eox = new int[3];
		int[] eoy = new int[3];
		int[] drawX = new int[3];
		int[] drawY = new int[3];
		int[] under = new int[3];
		int[] eff = new int[3];
		int[] efd = new int[3];
		int[] efw = new int[3];

		int i, t;

		int score;
		int prev_col;
		int prev_row;
		Random r = new Random();

		Font font = Font.getDefaultFont();
		if(font.getHeight() != 12)
		{
			gfx.setFont(font = Font.getFont(0x72100100));
		}
		setSoftLabel(SOFT_KEY_1, "終了");

		// This sets the border to 0 once; later refills touch only the interior.
		for(i = 63; i >= 0; i--) {
			bf[i / 8][i % 8] = 0;
		}

		while(true) {
			setSoftLabel(SOFT_KEY_2, "消去");
			// Values cycle 2, 3, 1, giving 12, 12 and 11 tiles over the 35 cells other than
			// bf[6][6].
			for(i = 34; i >= 0; i--) {
				bf[i / 6 + 1][i % 6 + 1] = (i + 1) % 3 + 1;
			}
			// The empty cell always starts at the bottom-right, where mx and my start.
			bf[6][6] = 0;

			for(i = 34; i >= 0; i--) {
				int tmp;
				// Masking the sign bit keeps the modulus non-negative; the empty cell is never
				// swapped.
				t = (r.nextInt() & 0x7fffffff) % 35;
				tmp = bf[i / 6 + 1][i % 6 + 1];
				bf[i / 6 + 1][i % 6 + 1] = bf[t / 6 + 1][t % 6 + 1];
				bf[t / 6 + 1][t % 6 + 1] = tmp;
			}

			int s = 0;
			while(true) {
				gfx.lock();
				gfx.setOrigin(0, 0);
				gfx.setColor(Graphics.getColorOfRGB(0, 0, 0));
				gfx.fillRect(0, 0, Display.getWidth(), Display.getHeight());
				// Centres the 120x120 board; this origin stays in force during the game.
				gfx.setOrigin(Display.getWidth() / 2 - 60, Display.getHeight() / 2 - 60);
				for(i = 35; i >= 0; i--) {
					gfx.drawImage(images[bf[i / 6 + 1][i % 6 + 1] + 5], i % 6 * 20, i / 6 * 20);
				}
				gfx.setColor(Graphics.getColorOfRGB(0, 143, 0));
				gfx.fillRect(0, 21, 120, 34);
				gfx.fillRect(32, 61, 56, 37);
				gfx.setColor(Graphics.getColorOfRGB(100, 200, 100));
				gfx.fillRect(32, 61 + s*12, 56, 13);
				gfx.drawImage(images[9], 3, 26);
				gfx.unlock(true);

				// Waiting for release and then for a press makes one press act once; t keeps the
				// pressed bits.
				while(getKeypadState() != 0) {}
				while((t = getKeypadState()) == 0) {}
				// select or 5
				if((t & 0x100020) != 0) {
					if(s == 0) {
						break;
					}
					if(s == 1) {
						gfx.lock();
						gfx.setColor(Graphics.getColorOfRGB(100, 200, 100));
						gfx.fillRect(0, 19, 120, 80);
						gfx.setColor(Graphics.getColorOfRGB(0, 139, 0));
						gfx.fillRect(2, 32, 116, 66);
						gfx.setColor(Graphics.getColorOfRGB(128, 128, 64));
						gfx.drawString("R E C O R D S", 22, 32);
						gfx.setColor(Graphics.getColorOfRGB(255, 255, 128));
						gfx.drawString("R E C O R D S", 21, 31);
						for(i = 0; i < 5; i++) {
							// Pads to three digits: 523 gives 0052, then 052, shown as 052.3sec.
							String str = "00" + bestTimes[i] / 10;
							gfx.setColor(Graphics.getColorOfRGB(128, 128, 64));
							gfx.drawString((i + 1) + " " + str.substring(str.length() - 3) + "." + bestTimes[i] % 10 + "sec", 31, 46 + i*13);
							gfx.setColor(Graphics.getColorOfRGB(255, 255, 128));
							gfx.drawString((i + 1) + " " + str.substring(str.length() - 3) + "." + bestTimes[i] % 10 + "sec", 30, 45 + i*13);
						}
						gfx.unlock(true);

						while(getKeypadState() != 0) {}
						while(getKeypadState() == 0) {}
					}
					if(s == 2) {
						IApplication.getCurrentApp().terminate();
					}
				}

				// soft key 2: clear records
				if((t & 0x400000) != 0) {
					Dialog d = new Dialog(3, "記録クリア");
					d.setText("記録を全てクリアします。よろしいですか？");
					// Only a return of 4 resets all five slots to 9999 and writes them back.
					if(d.show() == 4) {
						try {
							rout = Connector.openDataOutputStream("scratchpad:///0");
							for(i = 4; i >= 0; i--) {
								bestTimes[i] = 9999;
								rout.writeInt(bestTimes[i]);
							}
							rout.close();
						} catch(Exception ex) {}
					}
				}

				// Adding 2 modulo 3 moves the selection back one and adding 1 moves it forward,
				// both wrapping.
				if((t & 0x20004) != 0) {
					s += 2;
				}
				if((t & 0x80100) != 0) {
					s += 1;
				}
				s %= 3;
			}

			// game start
			int tick = 9;
			int target = 1;
			int phase = 0;
			// mx/my is the empty cell and prev_col/prev_row the one before the last slide.
			int mx = 6;
			int my = 6;
			prev_col = 6;
			prev_row = 6;
			int moving = 0;
			ec[0] = 1;
			ec[1] = 6;
			ec[2] = 1;
			er[0] = 6;
			er[1] = 1;
			er[2] = 1;
			ed[0] = 0;
			ed[1] = 2;
			ed[2] = 0;
			eo[0] = 0;
			eo[1] = 1;
			eo[2] = 0;
			// efd -1 means not carried; -1 % 10 is -1 in Java, so it never matches a tick.
			for(i = 2; i >= 0; i--) {
				eff[i] = 0;
				efw[i] = 0;
				efd[i] = -1;
			}
			long t0 = System.currentTimeMillis();
			long due = 0L;
			score = 0;
			int result;

			while(true) {
				// wait for the next 200ms frame
				if(System.currentTimeMillis() - t0 < due) {
					continue;
				}
				String str = "00" + score / 10;
				setSoftLabel(SOFT_KEY_2, str.substring(str.length() - 3) + "s");
				// One cell per ten frames: paths are set at tick 0, the chaser decides at tick 6
				// and actors step at tick 9.
				tick = (tick + 1) % 10;

				// chaser (index 2) picks a direction
				if(tick == 6 && efd[2] < 0) {
					// If both walkers are 3 or more cells away, there is a one-in-three chance of
					// a quarter turn, because adding 1 or 3 modulo 4.
					if(abs(ec[2] - ec[0]) + abs(er[2] - er[0]) >= 3
							&& abs(ec[2] - ec[1]) + abs(er[2] - er[1]) >= 3) {
						if((r.nextInt() & 0x7fffffff) % 3 == 0) {
							ed[2] = (ed[2] + (r.nextInt() & 0x7fffffff) % 2 * 2 + 1) % 4;
						}
					} else {
						// Otherwise the chaser aims at the nearer walker; on a tie target keeps
						// its last value.
						if(abs(ec[2] - ec[0]) + abs(er[2] - er[0])
								< abs(ec[2] - ec[1]) + abs(er[2] - er[1])) {
							target = 0;
						}
						if(abs(ec[2] - ec[0]) + abs(er[2] - er[0])
								> abs(ec[2] - ec[1]) + abs(er[2] - er[1])) {
							target = 1;
						}
						// The chaser turns across its axis toward the target; if already aligned,
						// ed is unchanged.
						if(ed[2] != 0 && ed[2] != 2) {
							if(ec[2] < ec[target]) { ed[2] = 0; }
							if(ec[2] > ec[target]) { ed[2] = 2; }
						} else {
							if(er[2] < er[target]) { ed[2] = 1; }
							if(er[2] > er[target]) { ed[2] = 3; }
						}
					}
					// under[2] stays 0, so these are straight paths; index ed+1-ed%2*2 pairs 0
					// with 1 and 2 with 3, e.g. ed 0 gives x row 1 and y row 0.
					pathX[2] = pathTypes[ed[2]];
					pathY[2] = pathTypes[ed[2] + 1 - ed[2] % 2 * 2];
				}

				// path on the current tile
				for(i = 0; i < 3; i++) {
					if(efd[i] < 0 && tick == 0) {
						if(i < 2) {
							under[i] = bf[er[i]][ec[i]] - 1;
							// Odd path rows give facing 0 and even rows 1; a zero entry keeps the
							// facing.
							if(under[i] * 4 + ed[i] >= 0 && pathTypes[under[i] * 4 + ed[i]] != 0) {
								eo[i] = 1 - pathTypes[under[i] * 4 + ed[i]] % 2;
							}
						}
						pathX[i] = pathTypes[under[i] * 4 + ed[i]];
						pathY[i] = pathTypes[under[i] * 4 + ed[i] + 1 - ed[i] % 2 * 2];
						// Cell 1 sits at pixel 0.
						eox[i] = (ec[i] - 1) * 20;
						eoy[i] = (er[i] - 1) * 20;
					}
				}

				// slide a tile into the empty cell
				if(phase == 0) {
					t = getKeypadState();
					int nx = mx;
					int ny = my;
					// Vertical keys win, so horizontal moves apply only when the row is unchanged.
					if((t & 0x20004) != 0) {
						ny++;
					}
					if((t & 0x80100) != 0) {
						ny--;
					}
					if(ny == my) {
						if((t & 0x10010) != 0) {
							nx++;
						}
						if((t & 0x40040) != 0) {
							nx--;
						}
					}
					// The chosen neighbour tile is lifted, its cell zeroed, and drawn separately
					// while phase runs 4 to 20.
					if((nx != mx || ny != my) && bf[ny][nx] != 0) {
						prev_col = mx;
						prev_row = my;
						mx = nx;
						my = ny;
						moving = bf[my][mx];
						bf[my][mx] = 0;
						phase = 4;
					}
				}

				for(i = 0; i < 3; i++) {
					if(efd[i] < 0) {
						if(tick == 9) {
							if(i < 2) {
								// On curves, kind 1 maps directions 0 and 3, 1 and 2; kind 2 maps
								// 0 and 1, 2 and 3.
								if(under[i] == 1) { ed[i] = 3 - ed[i]; }
								if(under[i] == 2) { ed[i] = (5 - ed[i]) % 4; }
							}
							int oldCol = ec[i];
							int oldRow = er[i];
							ec[i] += (1 - ed[i]) * (1 - ed[i] % 2);
							er[i] += (2 - ed[i]) * (ed[i] % 2);
							eff[i] = 1;
							// blocked: turn around
							if(bf[er[i]][ec[i]] == 0) {
								ec[i] = oldCol;
								er[i] = oldRow;
								ed[i] = (ed[i] + 2) % 4;
								eff[i] = 0;
							}
						}
						step[i] = tick;
						if(eff[i] == 0) {
							// After a reversal the step is clamped to 2..8, so the sprite stays
							// inside its cell.
							if(tick < 2) { step[i] = 2; }
							if(tick > 8) { step[i] = 8; }
						}
					}
					// Carried at tick 3, efd becomes 13; the next tick 3 gives 3 and the one after
					// gives -7, so the actor freezes 20 frames and resumes at the same tick.
					if(efd[i] % 10 == tick) {
						efd[i] -= 10;
					}
					// carried along with the sliding tile
					if(phase == 4 && ec[i] == mx && er[i] == my) {
						if(efd[i] < 0) {
							efd[i] = tick + 10;
						}
						efw[i] = 1;
					}
					// E.g. path row 1 at step 5 gives 6, plus 8 if riding a tile from column 3 to
					// 4 at phase 8.
					drawX[i] = eox[i] + pathOffsets[pathX[i]][step[i]] + (prev_col - mx) * phase * efw[i];
					drawY[i] = eoy[i] + pathOffsets[pathY[i]][step[i]] + (prev_row - my) * phase * efw[i];
				}

				gfx.lock();
				for(i = 35; i >= 0; i--) {
					gfx.drawImage(images[bf[i / 6 + 1][i % 6 + 1] + 5], i % 6 * 20, i / 6 * 20);
				}
				if(phase > 0) {
					gfx.drawImage(images[moving + 5], (mx - 1) * 20 + (prev_col - mx) * phase,
							(my - 1) * 20 + (prev_row - my) * phase);
				}
				for(i = 0; i < 3; i++) {
					gfx.drawImage(images[i * 2 + eo[i]], drawX[i], drawY[i]);
				}
				gfx.unlock(true);

				// the two walkers met
				if(efw[0] == 0 && efw[1] == 0 && abs(drawX[0] - drawX[1]) + abs(drawY[0] - drawY[1]) < 10) {
					result = 5;
					break;
				}
				result = 0;
				// the chaser caught a walker
				if(efw[2] == 0 && efw[0] == 0 && abs(drawX[0] - drawX[2]) + abs(drawY[0] - drawY[2]) < 10) {
					result = 1;
				}
				if(efw[2] == 0 && efw[1] == 0 && abs(drawX[1] - drawX[2]) + abs(drawY[1] - drawY[2]) < 10) {
					result = 1;
				}
				if(result == 1) {
					break;
				}

				if(phase > 0) {
					// At phase 20 the tile lands in the old empty cell, riders move one cell and
					// 20 pixels, and phase returns to 0, which re-enables input.
					if(phase == 20) {
						bf[prev_row][prev_col] = moving;
						for(i = 0; i < 3; i++) {
							if(efw[i] == 1) {
								ec[i] = prev_col;
								er[i] = prev_row;
								eox[i] += (prev_col - mx) * phase;
								eoy[i] += (prev_row - my) * phase;
							}
							efw[i] = 0;
						}
						phase = -4;
					}
					phase += 4;
				}
				// When frames fall behind, due jumps to now instead of firing a burst of late
				// frames.
				due += 200L;
				if(System.currentTimeMillis() - t0 > due) {
					due = System.currentTimeMillis() - t0;
				}
				// 2 per 200ms frame counts tenths of a second, capped to fit 999.9.
				score += 2;
				if(score >= 10000) {
					score = 9999;
				}
			}
			gfx.lock();
			if(result == 5) {
				for(i = 4; i >= 0; i--) {
					// Example: {50,80,120,9999,9999} with score 100 becomes {50,80,100,120,9999}
					// with result 2; an equal time does not displace a record.
					if(score < bestTimes[i]) {
						if(i < 4) { bestTimes[i + 1] = bestTimes[i]; }
						bestTimes[i] = score;
						result = i;
					}
				}
				try {
					rout = Connector.openDataOutputStream("scratchpad:///0");
					for(i = 4; i >= 0; i--) {
						rout.writeInt(bestTimes[i]);
					}
					rout.close();
				} catch(Exception ex) {}

				String str = "00" + score / 10;
				gfx.setColor(Graphics.getColorOfRGB(64, 32, 64));
				gfx.drawString("HAPPY END !!", 25, 40);
				gfx.drawString("HAPPY END !!", 26, 40);
				gfx.setColor(Graphics.getColorOfRGB(32, 64, 64));
				gfx.drawString("TIME: " + str.substring(str.length() - 3) + "." + score % 10 + "s", 25, 60);
				// result stays 5 when no slot was beaten, so no rank is shown.
				if(result < 5) {
					gfx.drawString("your time No." + (result + 1) , 19, 80);
				}
				gfx.setColor(Graphics.getColorOfRGB(255, 128, 255));
				gfx.drawString("HAPPY END !!", 24, 39);
				gfx.drawString("HAPPY END !!", 25, 39);
				gfx.setColor(Graphics.getColorOfRGB(128, 255, 255));
				gfx.drawString("TIME: " + str.substring(str.length() - 3) + "." + score % 10 + "s", 24, 59);
				if(result < 5) {
					gfx.drawString("your time No." + (result + 1) , 18, 79);
				}
			} else {
				gfx.setColor(Graphics.getColorOfRGB(64, 32, 32));
				gfx.drawString("B A D  E N D !!", 16, 60);
				gfx.drawString("B A D  E N D !!", 17, 60);
				gfx.setColor(Graphics.getColorOfRGB(255, 0, 0));
				gfx.drawString("B A D  E N D !!", 15, 59);
				gfx.drawString("B A D  E N D !!", 16, 59);
			}
			gfx.unlock(true);

			while(getKeypadState() != 0) {}
			// After the select key, the loop reshuffles and returns to the menu.
			while((getKeypadState() & 0x100020) == 0) {}
		}
	}

	/**
	 * Called apart from run(), so the first soft key quits even during busy-waits.
	 */
	public void processEvent(int type, int par) {
		// key pressed event
		if(type == 0) {
			// soft key 1
			if(par == 21) {
				IApplication.getCurrentApp().terminate();
			}
		}
	}

	public int abs(int value) {
		if (value < 0) {
			return -value;
		}
		return value;
	}

	/**
	 * All drawing goes through gfx on the run thread, so nothing is painted here.
	 */
	public void paint(Graphics g) {

	}
}
