#!/bin/sh
# Prints this machine's processor architecture for the launchpad runtime.
uname -m
