#!/bin/sh
# The sample product installer: replace it with the product's own.
echo "Sample product installed."
