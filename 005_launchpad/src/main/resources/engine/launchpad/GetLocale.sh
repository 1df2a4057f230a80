#!/bin/sh
# Prints the user's locale (for example en_US) for the launchpad runtime.
locale=${LC_ALL:-${LC_MESSAGES:-${LANG:-en}}}
echo "${locale%%.*}"
