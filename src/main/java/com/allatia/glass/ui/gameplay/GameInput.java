/*
 * Routes key and touch events for a running level to the scenario's ControlManager; set must run
 * first, since it takes the manager from the scenario. Touch-down chooses between menu, undo,
 * indicator and device actions and may begin a move or rotation. Drags then feed moveDevice or
 * rotateDevice, and touch-up drops the device, lets the world update and record the action, and
 * ends the level once it is complete. Each handler acts only when the GlassInput superclass method
 * returns true.
 */
package com.allatia.glass.ui.gameplay;

import com.badlogic.gdx.Input.Keys;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.ui.GlassInput;

public class GameInput extends GlassInput {
    private Scenario world;
    private ControlManager ui;

    @Override
    public void set(Scenario scenario) {
        super.set(scenario);
        world = scenario;
        ui = world.control;
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean handled = false;
        if (super.keyDown(keycode)) {
            // The keycodes are BACK, or 131, the ESCAPE code of libGDX 0.9.x (F1 in 1.11.0).
            // Pressing one first dismisses a selection; otherwise it opens the menu when nothing is
            // open, or closes open panels.
            if (keycode == Keys.BACK || keycode == 131) {
                if ((ui.deviceSelected() || ui.isIndicatorOpen()) && ui.isNeutral()) {
                    ui.deselectDevice();
                    ui.hideIndicator();
                } else if (!ui.deviceSelected() && ui.isNeutral() && !ui.isMenuOpen() && !ui.isUndoOpen()) {
                    ui.openMenu();
                } else {
                    ui.hideMenus();
                }
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        boolean handled = true;
        if (!super.touchDown(x, y, pointer, button)) {
            handled = false;
        } else {
            // Button hits are tested up front; while a panel is open, a tap anywhere other than
            // that panel's button only closes it.
            boolean menu = ui.menuSelected(touch);
            boolean undo = ui.undoSelected(touch);

            if (ui.isMenuOpen()) {
                if (!menu) {
                    ui.hideMenus();
                } else {
                    ui.menuInteraction(touch);
                }
            } else if (ui.isUndoOpen()) {
                if (!undo) {
                    ui.hideMenus();
                } else {
                    ui.undoInteraction(touch);
                }
            } else if (menu) {
                ui.menuInteraction(touch);
            } else if (undo) {
                ui.undoInteraction(touch);
            } else {
                ui.hideMenus();

                // With nothing selected, the nearest device within SELECTION_RADIUS is selected
                // and put straight into MOVING.
                if (!ui.deviceSelected()) {
                    ui.selectDevice(touch);
                }

                if (ui.deviceSelected()) {
                    ui.hideMenus();

                    int move = ui.movingSelectedDevice(touch);
                    int rotate = ui.rotatingSelectedDevice(touch);

                    // Order of precedence for a selected device: grabbing its center, then jumping
                    // to another device whose center is very close, then the close band of the
                    // rotation ring.
                    if (move == ControlManager.DIRECT_TOUCH) {
                        ui.setToMoving();
                    } else if (ui.closestDevice(touch, Selector.CLOSE_SELECTION_RADIUS) != null) {
                        ui.selectDevice(touch);
                        ui.setToMoving();
                    } else if (rotate == ControlManager.DIRECT_TOUCH) {
                        ui.setToRotating(touch);
                        ui.soundRotate();
                    } else if ((rotate != ControlManager.NEAR_TOUCH && move != ControlManager.NEAR_TOUCH) || !menu) {
                        // An indicator hit wins next. Failing that, a device within
                        // Selector.RADIUS is selected, or a near touch on the current device moves
                        // or rotates it, and otherwise the selection is cleared.
                        boolean indicator = ui.selectAndRevealIndicator(touch);
                        if (!indicator) {
                            Selector closest = ui.closestDevice(touch, Selector.RADIUS);
                            if (closest == null) {
                                if (move == ControlManager.NEAR_TOUCH) {
                                    ui.setToMoving();
                                } else if (rotate == ControlManager.NEAR_TOUCH) {
                                    ui.setToRotating(touch);
                                    ui.soundRotate();
                                } else {
                                    ui.deselectDevice();
                                    if (menu) {
                                        ui.menuInteraction(touch);
                                    } else if (undo) {
                                        ui.undoInteraction(touch);
                                    }
                                }
                            } else {
                                ui.selectDevice(touch);
                            }
                        }
                    } else {
                        ui.deselectDevice();
                    }
                } else {
                    // No device is near the tap, so it may reveal an indicator; otherwise the
                    // selection is cleared.
                    boolean indicator = ui.selectAndRevealIndicator(touch);
                    if (!indicator) {
                        ui.deselectDevice();
                        if (menu) {
                            ui.menuInteraction(touch);
                        } else if (undo) {
                            ui.undoInteraction(touch);
                        }
                    } else {
                        ui.hideMenus();
                    }
                }
            }
        }
        return handled;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        boolean handled;
        if (!super.touchUp(x, y, pointer, button)) {
            handled = false;
        } else {
            // The drop sound is checked before setToNeutral resets the state, and setToNeutral
            // must come before worldUpdated, which reads the lastState it saves.
            if (ui.isMoving() || ui.isRotating()) {
                ui.soundDrop();
            }
            ui.setToNeutral();
            if (ui.primary != null) {
                ui.worldUpdated();
            }
            if (world.isLevelComplete()) {
                ui.completeLevel();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        boolean handled = false;
        // Consecutive equal points are ignored, so a zero-length drag changes nothing.
        if (super.touchDragged(x, y, pointer) && !touch.equals(prevTouch)) {
            if (ui.isMoving()) {
                ui.moveDevice(prevTouch, touch);
            } else if (ui.isRotating()) {
                ui.rotateDevice(prevTouch, touch);
            }
            handled = true;
        }
        return handled;
    }
}
