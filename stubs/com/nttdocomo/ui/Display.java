/*
 * Stand-in for the phone's runtime (com.nttdocomo.ui): a 120x130 screen in a Swing window with the
 * soft labels under it. PC keys stand for the phone's: digits 0-9, arrows 16-19 (left, up, right,
 * down), Enter 20 (select), F1 and F2 21 and 22 (soft keys 1 and 2).
 */
package com.nttdocomo.ui;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class Display {
	static Frame current;
	static JFrame window;

	public static int getWidth() {
		return 120;
	}

	public static int getHeight() {
		return 130;
	}

	public static void setCurrent(Frame frame) {
		current = frame;
		if(window == null) {
			window = new JFrame();
			window.add(new JComponent() {
				protected void paintComponent(java.awt.Graphics g) {
					if(current instanceof Canvas) {
						g.drawImage(((Canvas) current).graphics.front, 0, 0, null);
					}
					g.drawString(current.labels[0], 2, Display.getHeight() + 13);
					g.drawString(current.labels[1], Display.getWidth() - 2 - g.getFontMetrics().stringWidth(current.labels[1]),
							Display.getHeight() + 13);
				}
			});
			window.getContentPane().setPreferredSize(new Dimension(getWidth(), getHeight() + 16));
			window.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					key(0, e.getKeyCode());
				}

				public void keyReleased(KeyEvent e) {
					key(1, e.getKeyCode());
				}
			});
			// Keys released while another window has the focus are not seen, so none counts as held.
			window.addWindowFocusListener(new WindowAdapter() {
				public void windowLostFocus(WindowEvent e) {
					if(current instanceof Canvas) {
						((Canvas) current).keys = 0;
					}
				}
			});
			window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			window.setResizable(false);
			window.pack();
			window.setVisible(true);
		}
		repaint();
	}

	static void key(int type, int code) {
		int k = -1;
		if(code >= KeyEvent.VK_0 && code <= KeyEvent.VK_9) { k = code - KeyEvent.VK_0; }
		if(code >= KeyEvent.VK_LEFT && code <= KeyEvent.VK_DOWN) { k = code - KeyEvent.VK_LEFT + 16; }
		if(code == KeyEvent.VK_ENTER) { k = 20; }
		if(code == KeyEvent.VK_F1) { k = 21; }
		if(code == KeyEvent.VK_F2) { k = 22; }
		if(k >= 0 && current instanceof Canvas) {
			Canvas c = (Canvas) current;
			c.keys = type == 0 ? c.keys | 1 << k : c.keys & ~(1 << k);
			c.processEvent(type, k);
		}
	}

	static void repaint() {
		if(window != null) {
			window.repaint();
		}
	}
}
