<script>
// Functions the pages of this disk may call as top.<name>.
function greeting(name) { return 'Hello, ' + name + '!'; }
</script>
